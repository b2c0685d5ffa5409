/*
 * Phone-and-code login screen. Both buttons validate the phone first. The send button requests a
 * code and ignores the result. On Success the login button stores the token and phone, sets the
 * shared user, posts FromLoginMsg with the tag read in initView and closes the screen. On Error
 * the screen stays open. Requests run in a main-thread scope that onDestroy cancels.
 */
package com.cytaria.accounting.carefree.ui.login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import app.accounting.repository.LoginRepository
import app.session.UserManager
import app.session.isValidPhone
import app.session.setOnClickAction
import app.session.toast
import com.cytaria.accounting.carefree.R
import com.cytaria.accounting.carefree.bean.FromLoginMsg
import com.cytaria.accounting.carefree.bean.base.ResultData
import com.cytaria.accounting.carefree.ui.base.BaseEasyActivity
import com.cytaria.accounting.carefree.util.MmkvUtil
import com.cytaria.accounting.carefree.util.SPUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject

/**
 * 手机号登录页，"fromTag" 为登录发起来源，登录成功后随 FromLoginMsg 发出
 */
class LoginPhoneEasyActivity : BaseEasyActivity() {

    private val loginRepository: LoginRepository by inject()
    /**
     * Main-dispatcher scope, so result handling touches views and calls finish on the main thread.
     */
    private val scope = MainScope()
    private var fromTag = 0

    override fun setLayoutId(): Int = R.layout.activity_login_phone

    override fun initView(savedInstanceState: Bundle?) {
        // If the intent lacks the extra, the tag is 0.
        fromTag = intent.getIntExtra("fromTag", 0)
    }

    override fun initData() {
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        // 手机号不合法时提示，不发请求
        fun validPhone(): String? {
            val phone = etPhone.text.toString()
            if (isValidPhone(phone)) return phone
            toast("请输入正确的手机号")
            return null
        }
        findViewById<Button>(R.id.btn_send_code).setOnClickAction {
            val phone = validPhone() ?: return@setOnClickAction
            // The SMS result is discarded; nothing on this screen changes.
            scope.launch { loginRepository.getSMS(mapOf("phone" to phone)) }
        }
        findViewById<Button>(R.id.btn_login).setOnClickAction {
            val phone = validPhone() ?: return@setOnClickAction
            scope.launch {
                // The code goes out as typed, with no local check.
                val result = loginRepository.login(mapOf("phone" to phone, "code" to etCode.text.toString()))
                if (result is ResultData.Success) {
                    // The session is stored before the message is posted, so subscribers already
                    // see the new user.
                    SPUtils.getInstance().put("token", result.data.token)
                    MmkvUtil.set("phone", phone)
                    UserManager.getInstance().userBean = result.data
                    EventBus.getDefault().post(FromLoginMsg(fromTag))
                    // The screen closes only on Success; a failure leaves the form for another
                    // try.
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancels every coroutine launched from this screen as the screen is destroyed.
        scope.cancel()
        super.onDestroy()
    }
}
