package com.mibetra.bang.utils

/**
 * 结果密封类
 */
sealed class OptionResult<out T>
