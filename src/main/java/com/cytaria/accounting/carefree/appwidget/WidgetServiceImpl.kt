/*
 * Keeps the app widget refreshed while the service lives by running WidgetTask on one background
 * thread. The first run is immediate, and each later run starts 5 seconds after the previous one
 * ends.
 */
package com.cytaria.accounting.carefree.appwidget

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.util.Log
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class WidgetServiceImpl : Service() {
    private val TAG = "mw"
    private var executor: ScheduledExecutorService? = null

    /**
     * Returning null means clients cannot bind, so the service runs only when started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        Log.i(TAG, "创建Service")
        super.onCreate()
        executor = Executors.newScheduledThreadPool(1)
        val delay: Long = 0
        val period = (1000 * 5).toLong()
        // With a fixed delay the 5000 ms count from the end of each run, so a slow redraw never
        // overlaps the next.
        executor!!.scheduleWithFixedDelay(
                WidgetTask,
                delay,
                period,
                TimeUnit.MILLISECONDS
        )
    }

    override fun onDestroy() {
        if (executor != null) {
            executor!!.shutdown()
            executor = null
            Log.i(TAG, "注消scheduledExecutorService")
        }
        super.onDestroy()
    }
}
