package com.mibetra.bang.bean

/** Posted after a payment so screens showing the user refresh it. */
class EB_UpdateUserInfo(val update: Boolean)
