// Stand-in for the analytics SDK (com.umeng.commonsdk), which is not served: the members the app calls.
// They send nothing; UMConfigure.initialized tells whether init ran in this process.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    var initialized = false

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {
    }

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {
        initialized = true
    }

    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
    }
}
