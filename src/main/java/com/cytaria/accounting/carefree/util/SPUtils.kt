/*
 * Thin SharedPreferences wrapper keyed by file name. getInstance builds a new wrapper on each
 * call, and the preferences are looked up on every access, so wrappers with the same name share
 * data. Writes use apply, so reads see them at once and the disk write follows later.
 */
package com.cytaria.accounting.carefree.util

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.accounting.carefree.app.EasyApplication

/**
 * SharedPreferences 读写，默认文件为 spUtils
 */
class SPUtils private constructor(private val name: String) {

    private val sp: SharedPreferences
        get() = EasyApplication.CONTEXT.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun getString(key: String, defaultValue: String): String {
        // The platform return type is nullable, so the default is applied again to cover a null
        // result.
        return sp.getString(key, defaultValue) ?: defaultValue
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sp.getBoolean(key, defaultValue)
    }

    companion object {
        @JvmStatic
        fun getInstance(): SPUtils = getInstance("spUtils")

        @JvmStatic
        fun getInstance(name: String): SPUtils = SPUtils(name)
    }
}
