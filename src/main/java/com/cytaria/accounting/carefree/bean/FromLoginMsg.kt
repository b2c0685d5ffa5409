package com.cytaria.accounting.carefree.bean

/**
 * 登录状态变化消息，fromTag 为登录发起来源，-1 表示退出登录
 */
data class FromLoginMsg(val fromTag: Int)
