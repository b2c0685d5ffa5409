package com.cytaria.accounting.carefree

import android.app.Application
import android.os.Looper
import app.session.UserManager
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Each test runs on the app as Robolectric starts it from the manifest; the app's globals are reset after. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestSupport {
    protected val app: Application get() = RuntimeEnvironment.getApplication()

    @After
    fun resetApp() {
        stopKoin()
        UMConfigure.initialized = false
        UserManager.getInstance().userBean = null
    }

    /** Runs the main looper until [done] holds, for work that finishes on other threads. */
    protected fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
