/*
 * Carries one nullable Int resource id, fixed at construction.
 */
package com.mibetra.bang.bean

class GuideBean(val resId: Int?)
