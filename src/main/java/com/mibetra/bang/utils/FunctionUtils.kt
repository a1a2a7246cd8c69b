/*
 * Assigns integer ids to feature names, which getFunctionName looks up and returns as an empty
 * string for an unknown id, and gives every id the same limit of 10 in usedCountsMap.
 */
package com.mibetra.bang.utils

import java.text.SimpleDateFormat
import java.util.Locale

object FunctionUtils {
    val PARAMSNAME = "function_id";
    val ORIALCALCULATECORRECT = 0
    val PARPER_RESTORE=1
    val CHINESECORRECT = 2
    val ENGLISHCORRECT = 3
    private val CALCULATOR = 4

    private val MAXCOUNT = 10



    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)



    fun getFunctionName(name:Int):String{
        return functionMap[name] ?: ""
    }

    /**
     * Must stay below the id constants, which are read when the object initialises this map.
     */
    private val functionMap = mapOf(
        ORIALCALCULATECORRECT to "口算批改",
        PARPER_RESTORE to "试卷还原",
        CHINESECORRECT to "语文批改",
        ENGLISHCORRECT to "英语批改",
        CALCULATOR to "科学计算器",
    )

    val usedCountsMap = mapOf(
        ORIALCALCULATECORRECT to MAXCOUNT,
        PARPER_RESTORE to MAXCOUNT,
        CHINESECORRECT to MAXCOUNT,
        ENGLISHCORRECT to MAXCOUNT,
        CALCULATOR to MAXCOUNT,
    )
}
