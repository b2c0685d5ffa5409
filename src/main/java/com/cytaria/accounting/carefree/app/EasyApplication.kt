/*
 * Sets up app-wide services only in the process whose name, read from /proc/self/cmdline, equals
 * PROCESSNAME. attachBaseContext installs MultiDex first. onCreate then publishes the application
 * context through CONTEXT, starts Koin with appModule and initializes MMKV. It starts Umeng
 * analytics only when AgreementStore.agreementStatus is true, and finally shows the FrontNotify
 * notification.
 */
package com.cytaria.accounting.carefree.app

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.multidex.MultiDex
import app.accounting.ui.common.config.AgreementStore
import com.cytaria.accounting.carefree.service.FrontNotify
import com.cytaria.accounting.carefree.util.ChannelUtil
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class EasyApplication : Application() {

    val PROCESSNAME = "com.cytaria.accounting.carefree"

    companion object {

        /**
         * Delegates.notNull makes any read before onCreate assigns it throw IllegalStateException.
         */
        var CONTEXT: Context by Delegates.notNull()
    }


    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)

    }


    override fun onCreate() {
        super.onCreate()
        // Set before the process check, so CONTEXT is available in every process of the app.
        CONTEXT = applicationContext
        // A null name from getProcessName also fails this check, so nothing below runs.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) {
            return
        }
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@EasyApplication)
            modules(appModule)
        }
        MMKV.initialize(this)

        //这里的代码表示进程名与包名相同，即是主进程初始化的时候会执行onCreate 里面的方法
        if (AgreementStore.agreementStatus){
            UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this))
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", ChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            UMConfigure.setProcessEvent(true)
        }


        FrontNotify.showNotification(this)
    }

    private fun getProcessName(context: Context): String? {
        try {
            val file = File("/proc/self/cmdline");
            val bufferedReader = BufferedReader(FileReader(file));
            val str = bufferedReader.use { it.readLine() };
            // cmdline ends in NUL bytes; trimming every char up to a space strips them along with
            // whitespace.
            return str.trim { it <= ' ' };
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return null
    }
}
