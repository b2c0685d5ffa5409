/*
 * Mutable snapshot whose numeric fields start at 0 until assigned.
 */
package com.cytaria.accounting.carefree.bean

/**
 * 充电连接状态
 */
class BatteryConnectEvent(var isConnected: Boolean = false) {
    var connectType = 0
    var percent = 0
    var batteryHealth = 0
    var batteryTem = ""
}
