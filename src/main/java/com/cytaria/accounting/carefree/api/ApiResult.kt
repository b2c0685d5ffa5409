package com.cytaria.accounting.carefree.api

/**
 * 接口统一返回：code 为 200 表示成功，message 为服务端提示，data 为数据
 */
data class ApiResult<T>(val code: Int, val message: String, val data: T)
