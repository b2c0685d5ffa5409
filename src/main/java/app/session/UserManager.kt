/*
 * One process-wide user slot: getInstance returns a single eagerly created object, so all callers
 * share userBean.
 */
package app.session

import com.cytaria.accounting.carefree.bean.UserBean

/**
 * 当前用户
 */
class UserManager private constructor() {

    var userBean: UserBean? = null

    companion object {
        private val instance = UserManager()

        @JvmStatic
        fun getInstance(): UserManager = instance
    }
}
