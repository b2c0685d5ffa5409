/*
 * Callers branch with is-checks; Error uses Nothing so it fits any ResultData<T>.
 */
package com.cytaria.accounting.carefree.bean.base

/**
 * 请求结果：成功带数据，失败带异常
 */
sealed class ResultData<out T> {
    data class Success<out T>(val data: T) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
