/*
 * Mutable authorization and user id, both nullable; ServerApi parses the login JSON into it.
 */
package com.mibetra.bang.bean

data class LoginInfo(var authorization: String? = null, var userId: String? = null)
