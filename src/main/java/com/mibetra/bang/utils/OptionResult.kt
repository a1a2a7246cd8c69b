package com.mibetra.bang.utils

/**
 * 结果密封类
 */
sealed class OptionResult<out T>

/**
 * 返回成功数据
 */
val OPTION_SUCCESS = OptionSuccess<Any?>()

/**
 * 返回错误数据
 */
val OPTION_ERROR = OptionError()
