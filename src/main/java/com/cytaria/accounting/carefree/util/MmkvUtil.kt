/*
 * Writes string values into the default MMKV instance, replacing any previous value.
 */
package com.cytaria.accounting.carefree.util

import com.tencent.mmkv.MMKV

object MmkvUtil {

    @JvmStatic
    fun set(key: String, value: String) {
        MMKV.defaultMMKV().encode(key, value)
    }
}
