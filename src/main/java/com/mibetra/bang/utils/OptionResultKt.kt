package com.mibetra.bang.utils

/**
 * 返回成功数据
 */
val OPTION_SUCCESS = OptionSuccess<Any?>()

/**
 * 返回错误数据
 */
val OPTION_ERROR = OptionError()
