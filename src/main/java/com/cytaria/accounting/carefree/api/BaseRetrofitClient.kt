/*
 * Builds Retrofit service proxies with Gson conversion. Each getService call creates a fresh
 * OkHttpClient and Retrofit, so handleBuilder changes and the current base-URL system property
 * take effect on the next call.
 */
package com.cytaria.accounting.carefree.api

import app.session.GsonFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

abstract class BaseRetrofitClient {

    companion object {
        /** 接口地址：系统属性 carefree.api 可指向其他服务器 */
        const val BASE_URL_PROPERTY = "carefree.api"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"
        private const val TIME_OUT = 15L
    }

    private val client: OkHttpClient
        get() {
            val builder = OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            // Runs after the 15-second timeouts are set, so a subclass may override them.
            handleBuilder(builder)
            return builder.build()
        }

    protected open fun handleBuilder(builder: OkHttpClient.Builder) {
    }

    /**
     * hostType 选择服务端；目前所有类型都使用同一个地址
     */
    fun <S> getService(serviceClass: Class<S>, hostType: Int): S {
        return Retrofit.Builder()
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(GsonFactory()))
            .baseUrl(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL))
            .build()
            .create(serviceClass)
    }
}
