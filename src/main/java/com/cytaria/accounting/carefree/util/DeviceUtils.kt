/*
 * Thin wrapper returning Build.MANUFACTURER unchanged.
 */
package com.cytaria.accounting.carefree.util

import android.os.Build

object DeviceUtils {

    /** 手机厂商，如 Xiaomi、vivo */
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
