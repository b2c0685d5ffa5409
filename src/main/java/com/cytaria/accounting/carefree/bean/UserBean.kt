package com.cytaria.accounting.carefree.bean

/**
 * 用户信息：loginStatus 为 1 表示已登录，0 为游客
 */
data class UserBean(val token: String, val loginStatus: Int)
