/*
 * The outer class has no members; it only namespaces the nested record.
 */
package com.cytaria.accounting.carefree.bean

class BillChartBean {
    /** 单个类别的统计：名称、总金额、占比（百分数） */
    data class TypeStatisticsList(val billName: String, val totalAmount: Double, val percentage: Double)
}
