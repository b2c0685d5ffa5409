// Stand-in for the analytics SDK's page statistics (com.umeng.analytics), which is not served.
package com.umeng.analytics

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }
}
