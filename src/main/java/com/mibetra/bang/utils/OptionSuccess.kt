package com.mibetra.bang.utils

/**
 * 返回成功数据
 * @property data 数据
 * @constructor
 */
class OptionSuccess<T>(val data: T? = null) :
    OptionResult<T>()
