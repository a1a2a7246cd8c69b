/*
 * Holds one nullable code string, exposed to Java as a plain field.
 */
package com.mibetra.bang.bean

class EB_WxLoginCode(@JvmField val code: String?)
