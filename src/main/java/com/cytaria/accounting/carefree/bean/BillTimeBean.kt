/*
 * The outer class has no members and just namespaces the tab record.
 */
package com.cytaria.accounting.carefree.bean

class BillTimeBean {
    /** 时间选项卡 */
    data class InfoBean(val indexName: String)
}
