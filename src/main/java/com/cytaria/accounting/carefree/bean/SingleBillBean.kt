package com.cytaria.accounting.carefree.bean

/**
 * 单笔账单：billDate 形如 yyyy年MM月dd日，billTypeName 含“支出”或“收入”
 */
data class SingleBillBean(
    val billDate: String,
    val billName: String,
    val billAmount: Double,
    val billTypeName: String
)
