package com.cytaria.accounting.carefree.appwidget

/**
 * A single shared instance, scheduled by WidgetServiceImpl every five seconds.
 */
object WidgetTask : Runnable {
    override fun run() {
    }

}
