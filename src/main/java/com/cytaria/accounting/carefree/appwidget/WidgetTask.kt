package com.cytaria.accounting.carefree.appwidget

import com.cytaria.accounting.carefree.app.EasyApplication

/**
 * A single shared instance, scheduled by WidgetServiceImpl every five seconds.
 */
object WidgetTask : Runnable {
    override fun run() {
        // Redraws the widget from the stored progress.
        WidgetActivity.updateWidget(EasyApplication.CONTEXT)
    }

}
