/*
 * Converts between JSON arrays and lists with Gson; because a Class carries no type arguments,
 * ParameterizedTypeImpl supplies a List-of-clazz type so elements are built as clazz.
 */
package com.mibetra.bang.utils

import com.google.gson.Gson
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object GsonUtils {
    fun <T> jsonStringToList(json: String, clazz: Class<*>): List<T> {
        return Gson().fromJson(json, ParameterizedTypeImpl(clazz))
    }
    fun <T> listToJsonString(list: List<T>): String {
        return Gson().toJson(list)
    }

    class ParameterizedTypeImpl(var clazz: Class<*>) : ParameterizedType {
        override fun getActualTypeArguments(): Array<Type> {
            return arrayOf(clazz)
        }

        override fun getOwnerType(): Type? {
            return null
        }

        override fun getRawType(): Type {
            // java.util.List, which Gson fills with an ArrayList.
            return MutableList::class.java
        }
    }
}
