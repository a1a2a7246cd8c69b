/*
 * Three date-pattern parts joined with spaces; defaultFormat gives "yyyy-MM-dd EEEE HH:mm".
 */
package com.mibetra.bang.bean

data class TimeFormat(val date: String, val week: String, val time: String) {
    fun format() = "$date $week $time"

    companion object {
        @JvmStatic
        fun defaultFormat() = TimeFormat("yyyy-MM-dd", "EEEE", "HH:mm")
    }
}
