/*
 * True for levels 1 through 7, both ends included.
 */
package com.mibetra.bang.utils

object DataUtils {
    fun atAddressLevelRange(level: Int) = level in 1..7
}
