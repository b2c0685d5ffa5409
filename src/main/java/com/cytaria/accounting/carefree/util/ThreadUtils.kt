/*
 * On the main thread the runnable runs inline. From any other thread it is posted, and the call
 * returns before the runnable runs.
 */
package com.cytaria.accounting.carefree.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    /**
     * 在主线程执行：已在主线程时立即执行，否则投递到主线程
     */
    @JvmStatic
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run()
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }
}
