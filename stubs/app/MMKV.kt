// Stand-in for com.tencent.mmkv.MMKV: the served library holds only Android native code, which
// cannot load on the JVM. Values are kept in the SharedPreferences file "mmkv".
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val prefs: SharedPreferences) {

    fun getInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun encode(key: String, value: String): Boolean {
        prefs.edit().putString(key, value).apply()
        return true
    }

    companion object {
        private var context: Context? = null

        @JvmStatic
        fun initialize(context: Context): String {
            this.context = context.applicationContext
            return context.filesDir.absolutePath + "/mmkv"
        }

        /** Like the library, throws until initialize has run. */
        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = checkNotNull(context) { "MMKV.initialize has not run" }
            return MMKV(context.getSharedPreferences("mmkv", Context.MODE_PRIVATE))
        }
    }
}
