/*
 * One shared instance. clearAllData removes every key in share_data through apply, so reads see
 * the file empty at once and the disk write follows.
 */
package com.cytaria.accounting.carefree.util

import android.content.Context
import com.cytaria.accounting.carefree.app.EasyApplication

/**
 * 账号相关的本地缓存，退出登录时清空
 */
class SharedPreUtils private constructor() {

    fun clearAllData() {
        EasyApplication.CONTEXT.getSharedPreferences("share_data", Context.MODE_PRIVATE)
            .edit().clear().apply()
    }

    companion object {
        private val instance = SharedPreUtils()

        @JvmStatic
        fun getInstance(): SharedPreUtils = instance
    }
}
