/*
 * Keeps the privacy-agreement consent flag in the "app_config" preferences, reading false until it
 * is set.
 */
package app.accounting.ui.common.config

import com.cytaria.accounting.carefree.util.SPUtils

/**
 *  隐私协议状态
 */
object AgreementStore {

    //获取协议同意状态
    val agreementStatus: Boolean
        get() = SPUtils.getInstance("app_config").getBoolean("agreement_status", false)

    //设置协议同意状态
    fun setAgreementStatus(status: Boolean){
        // Writes the same key that `agreementStatus` reads.
        SPUtils.getInstance("app_config").put("agreement_status", status)
    }


}
