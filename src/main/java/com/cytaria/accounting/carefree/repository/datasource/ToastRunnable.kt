/*
 * Shows its message as a long Toast using EasyApplication.CONTEXT when run, and
 * RemoteDataSource.showToast passes it to the UI thread.
 */
package com.cytaria.accounting.carefree.repository.datasource

import android.widget.Toast
import com.cytaria.accounting.carefree.app.EasyApplication

class ToastRunnable(private val message: String?) : Runnable {
    override fun run() {
        Toast.makeText(EasyApplication.CONTEXT, message, Toast.LENGTH_LONG).show()
    }
}
