/*
 * Wraps the widget_config preferences file in one shared instance. progress is written with apply,
 * so the next read sees the new value at once while the disk write finishes later.
 */
package app.support.base.base.tools

import android.content.Context
import android.content.SharedPreferences
import com.cytaria.accounting.carefree.app.EasyApplication

/**
 * 小组件的优化进度，保存在 widget_config 中；未保存时 progress 为 0，baseProgress 为 30
 */
class WidgetConfig private constructor() {

    /**
     * Fetched anew from the application context on every access.
     */
    private val sp: SharedPreferences
        get() = EasyApplication.CONTEXT.getSharedPreferences("widget_config", Context.MODE_PRIVATE)

    var progress: Int
        get() = sp.getInt("progress", 0)
        set(value) = sp.edit().putInt("progress", value).apply()

    val baseProgress: Int
        get() = sp.getInt("baseProgress", 30)

    companion object {
        private val instance = WidgetConfig()

        @JvmStatic
        fun getInstance(): WidgetConfig = instance
    }
}
