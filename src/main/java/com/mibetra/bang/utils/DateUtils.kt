/*
 * Formats a Date, or the current time by default, into fixed pattern strings such as hour, minute,
 * weekday and dotted year-month-day, each through a new SimpleDateFormat in the China locale;
 * formatMinutesSeconds instead renders a millisecond count as minutes and seconds.
 */
package com.mibetra.bang.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    /**
     * time is read as milliseconds and formatted in UTC so no zone offset shifts it; hours are
     * dropped, so 3,725,000 ms gives 02:05.
     */
    fun formatMinutesSeconds(time: Long): String {
        val date = Date(time)// 将传入的整数转换为日期对象

        // 使用SimpleDateFormat将Date对象格式化为"分:秒"格式的字符串
        return SimpleDateFormat("mm:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(date)
    }


    fun getDateByFormat(formatString:String,date: Date= Date()): String{
        return SimpleDateFormat(formatString, Locale.CHINA).format(date)
    }

    /**
     * A call with no arguments resolves to this overload rather than the default-argument one, and
     * both give the same result.
     */
    fun getDateOfHour():String{
        val format = SimpleDateFormat("HH", Locale.CHINA)
        val date = Date()
        return format.format(date)
    }

    fun getDateOfHour(date: Date= Date()):String{
        return getDateByFormat("HH",date)
    }

    fun getDateOfMin():String{
        val format = SimpleDateFormat("mm", Locale.CHINA)
        val date = Date()
        return format.format(date)
    }

    fun getDateOfMin(date: Date= Date()):String{
        return getDateByFormat("mm",date)
    }
    /**
     * Locale.CHINA makes EEEE produce the full Chinese weekday name.
     */
    fun getWeekOfDateXQ(date: Date= Date()):String{
        return getDateByFormat("EEEE",date)
    }


    fun getDateOfHM(date: Date= Date()):String{
        return  SimpleDateFormat("HH:mm", Locale.CHINA).format(date)
    }
    fun getDateOfD(date: Date= Date()):String{
        return  SimpleDateFormat("dd", Locale.CHINA).format(date)
    }

    @JvmStatic
    val dateOfYMD: String
        get() = getDateOfYMD(Date())

    fun getDateOfYMD(date: Date= Date()):String{
        return  SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date)
    }

    @JvmStatic
    val dateOfYMDHM: String
        get() = getDateOfYMDHM(Date())

    fun getDateOfYMDHM(date: Date= Date()):String{
        return  SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA).format(date)
    }

    fun getDateOfMD(date: Date= Date()):String{
        return  SimpleDateFormat("MM.dd", Locale.CHINA).format(date)
    }

    fun getDateOfHMS(date: Date= Date()):String{
        return  SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(date)
    }
}
