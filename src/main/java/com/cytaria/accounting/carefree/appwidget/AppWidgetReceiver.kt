/*
 * Handles only broadcasts whose action equals WidgetActivity.updateAction, passing the saved
 * widget progress and the application context to startAnimation; other actions are ignored.
 */
package com.cytaria.accounting.carefree.appwidget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.support.base.base.tools.WidgetConfig

/**
 * 接收小组件“优化”按钮的点击，开始优化动画
 */
class AppWidgetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == WidgetActivity.updateAction) {
            WidgetActivity.startAnimation(context.applicationContext, WidgetConfig.getInstance().progress)
        }
    }
}
