package com.cytaria.accounting.carefree.bean

/**
 * 意见反馈：反馈内容与联系方式
 */
data class FeedbackBean(val content: String, val contact: String)
