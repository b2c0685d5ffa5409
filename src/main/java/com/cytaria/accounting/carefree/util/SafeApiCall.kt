/*
 * Only Exception subclasses become Error; Throwable errors such as OutOfMemoryError still
 * propagate.
 */
package com.cytaria.accounting.carefree.util

import com.cytaria.accounting.carefree.bean.base.ResultData

/**
 * 执行请求，抛出的异常（网络不可达、解析失败等）转为 ResultData.Error
 */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
