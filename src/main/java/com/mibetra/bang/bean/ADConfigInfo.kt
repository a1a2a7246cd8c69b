/*
 * Declares an empty class with no fields, constructor arguments or methods.
 */
package com.mibetra.bang.bean

class ADConfigInfo
