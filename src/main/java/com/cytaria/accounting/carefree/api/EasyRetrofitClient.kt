/*
 * Builds the EasyApiService instance lazily on first access and gives the OkHttp client a shared
 * cookie jar from CookieJarHolder.
 */
package com.cytaria.accounting.carefree.api

import app.session.CookieJarHolder
import okhttp3.OkHttpClient

class EasyRetrofitClient(hostType: Int) : BaseRetrofitClient() {

    val service: EasyApiService by lazy {
        getService(EasyApiService::class.java,hostType)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieJarHolder.cookieJar)
    }



}
