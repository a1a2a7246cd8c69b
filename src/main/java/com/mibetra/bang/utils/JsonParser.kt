/*
 * Holds one shared Gson for parsing JSON into a class or a generic Type, and for serialising any
 * value.
 */
package com.mibetra.bang.utils

import com.google.gson.Gson
import java.lang.reflect.Type

object JsonParser {
    private val gson = Gson()

    @JvmStatic
    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)

    @JvmStatic
    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)

    @JvmStatic
    fun toJson(value: Any?): String = gson.toJson(value)
}
