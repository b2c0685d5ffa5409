/*
 * Holds one time string; ClockAdapter rows show it unchanged.
 */
package com.cytaria.accounting.carefree.bean

data class ClockBean(val time: String)
