/*
 * Reads the channel from the app's manifest meta-data; a missing bundle or key yields an empty
 * string.
 */
package com.cytaria.accounting.carefree.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {

    /**
     * 渠道名，取自清单中的 meta-data UMENG_CHANNEL
     */
    @JvmStatic
    fun getChannel(context: Context): String {
        val info = context.packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("UMENG_CHANNEL") ?: ""
    }
}
