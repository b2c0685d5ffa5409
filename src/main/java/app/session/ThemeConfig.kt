/*
 * Reads the saved theme style id from the default MMKV under "theme", falling back to
 * R.style.AppTheme when nothing is stored.
 */
package app.session

import com.cytaria.accounting.carefree.R
import com.tencent.mmkv.MMKV

object ThemeConfig {

    init {
        lazy(GsonFactory)
    }

    @JvmStatic
    fun getTheme(): Int {
        return MMKV.defaultMMKV().getInt("theme", R.style.AppTheme)
    }
}
