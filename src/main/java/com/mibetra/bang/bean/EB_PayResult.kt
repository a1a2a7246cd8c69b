package com.mibetra.bang.bean

/** Pay outcome posted by WXPayEntryActivity: 0 = paid, anything else = failed or cancelled. */
class EB_PayResult(val code: Int)
