package com.mibetra.bang.utils

/**
 * 返回错误信息
 * @property code Int? 错误码
 * @property message String? 错误信息
 * @constructor
 */
class OptionError(
    val code: Int? = null,
    val message: String? = null
) :
    OptionResult<Nothing>()
