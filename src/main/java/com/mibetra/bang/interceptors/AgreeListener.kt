/*
 * Two no-argument callbacks; MainActivity passes one to ShowAppStartDialog.
 */
package com.mibetra.bang.interceptors

interface AgreeListener {
    fun agree()
    fun disAgree()
}
