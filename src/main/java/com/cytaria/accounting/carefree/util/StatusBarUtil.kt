/*
 * Adds the system status-bar height to the view's top padding and, if the view has a fixed height,
 * to that height; each call adds it again.
 */
package com.cytaria.accounting.carefree.util

import android.app.Activity
import android.view.View

object StatusBarUtil {

    /**
     * 内容绘制在透明状态栏下，给顶部栏加上状态栏高度的上边距（固定高度的同时加高）
     */
    @JvmStatic
    fun setPaddingSmart(activity: Activity, view: View) {
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
        val lp = view.layoutParams
        // Example: with a 48px bar and a 24px status bar, the height becomes 72. MATCH_PARENT and
        // WRAP_CONTENT are negative, so those views keep their size.
        if (lp != null && lp.height > 0) {
            lp.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
