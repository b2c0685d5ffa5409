/*
 * Gathers login-state helpers plus small View and Context extensions. A user counts as logged in
 * only when UserManager holds a bean whose loginStatus is 1; checkLogin runs the callback in that
 * case and otherwise opens the phone-login screen with fromTag. logout wipes the token, phone and
 * shared-preference data, clears the user and posts FromLoginMsg(-1). It then calls fetchUserInfo,
 * which requests a token and, on code 200 with data, stores the new token and user. toast hands
 * its work to the UI thread, so any thread may call it.
 */
package app.session

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.cytaria.accounting.carefree.api.EasyRetrofitClient
import com.cytaria.accounting.carefree.app.EasyApplication
import com.cytaria.accounting.carefree.bean.FromLoginMsg
import com.cytaria.accounting.carefree.ui.login.LoginPhoneEasyActivity
import com.cytaria.accounting.carefree.util.MmkvUtil
import com.cytaria.accounting.carefree.util.SPUtils
import com.cytaria.accounting.carefree.util.SharedPreUtils
import com.cytaria.accounting.carefree.util.ThreadUtils

import java.util.regex.Pattern

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * 检查用户是否已登录
 * 若未登录，跳转手机号登录页
 * @return true = 已登录，已执行回调；false = 未登录，已跳转登录页
 */
fun FragmentActivity.checkLogin(
    fromTag: Int = 0,
    callback: (() -> Unit)? = null
): Boolean {
    // The callback runs only on this branch, so a false result tells the caller the login screen
    // was opened instead.
    return if (isLoggedIn()) {
        callback?.invoke()
        true
    } else {
        navigateToLogin(this, fromTag)
        false
    }
}

/**
 * 检查用户是否已登录（不跳转登录页）
 */
fun isLoggedIn(): Boolean {
    return hasValidUser()
}

/**
 * 登出当前账号
 * @param activity 需要关闭的页面，可为空
 */
fun logout(activity: Activity?) {
    //清除保存的token
    SPUtils.getInstance().put("token", "")
    //清空保存的手机号
    MmkvUtil.set("phone", "")
    // With the bean cleared, hasValidUser and isLoggedIn return false until fetchUserInfo stores a
    // new user.
    UserManager.getInstance().userBean = null
    EventBus.getDefault().post(FromLoginMsg(-1))
    SharedPreUtils.getInstance().clearAllData()
    toast("登录失效，请重新登录")
    // The token was just set to empty, so this request carries no token entry and, on success,
    // stores a fresh token and user.
    fetchUserInfo()
    // A null activity only skips the finish step.
    activity?.finish()
}

/**
 * 跳转手机号登录页
 * @param context 调用者
 */
fun navigateToLogin(
    context: FragmentActivity,
    fromTag: Int
) {
    startLoginActivity(context, fromTag)
}

// ==================== Context 扩展 ====================

/**
 * 跳转到手机号登录页
 *
 * @param fromTag 登录发起来源标识，以 "fromTag" 传给登录页
 */
fun startLoginActivity(context: FragmentActivity, fromTag: Int) {
    u9dd9u8836u9f98u7c72u9f98u77e1u9f15u9f47.u8836u9c45u9f15.u8836u9c45u9f15.u9f98u9c45u7c72u7cf4u8c9cu9c45.u8836u9c45u9f15.籲蠶鱅矡(
        context,
        LoginPhoneEasyActivity::class.java,
        arrayOf(Pair("fromTag", fromTag))
    )
}

// ==================== View 扩展 ====================

/**
 * 为 View 设置点击监听，点击时以被点击的 View 调用 [block]
 */
fun <T : View> T.setOnClickAction(block: (T) -> Unit) {
    // The unchecked cast holds because the listener receives the view it was set on, which is this
    // receiver of type T.
    setOnClickListener { block(it as T) }
}

// ==================== Context 资源扩展 ====================

/**
 * 获取颜色资源对应的色值
 */
fun Context.getContextColor(id: Int) = ContextCompat.getColor(this, id)

/** 从当前主题解析属性对应的 resourceId */
fun TypedValue.resolveResourceId(colorAttr: Int, theme: Resources.Theme): Int {
    // With resolveRefs set to true, references are followed to the final value; resourceId is 0
    // when the attribute does not point to a resource.
    theme.resolveAttribute(colorAttr, this, true)
    return this.resourceId
}

/** View 的 Context 扩展 — 等效于 view.context.getContextColor() */
fun View.getViewColor(id: Int) = context.getContextColor(id)

// ==================== 工具方法 ====================

/** 验证手机号格式（正则匹配 1[3-9]xxxxxxxxx） */
fun isValidPhone(mobiles: String?): Boolean {
    return try {
        // For example, "13812345678" matches, "12812345678" fails on the second digit, and a
        // ten-digit number fails on length. A null input makes matcher throw, and the catch turns
        // that into false.
        val pattern = Pattern.compile("^1[3-9]\\d{9}$")
        pattern.matcher(mobiles).matches()
    } catch (e: Exception) {
        false
    }
}

/** 判断接口返回是否表示需要先登录（code 为 501 且提示为“请先登录”） */
fun isLoginRequired(code: Int, msg: String): Boolean {
    // The code and the exact text must both match, so 501 with any other message returns false.
    return code == 501 && msg.isNotEmpty() && msg == "请先登录"
}

/** 判断是否存在有效用户（loginStatus == 1 且 Bean 非空） */
fun hasValidUser(): Boolean {
    if (UserManager.getInstance().userBean == null) {
        return false
    }
    return UserManager.getInstance().userBean?.loginStatus == 1
}

/** 从服务器拉取用户信息，保存 token 并缓存当前用户 */
fun fetchUserInfo() {
    val hashMap = mutableMapOf<String, String>()
    // When the stored token is empty, the map stays empty and the request sends no token field.
    val token = SPUtils.getInstance().getString("token", "")
    if (token.isNotEmpty()) {
        hashMap["token"] = token
    }
    // A new scope is created on each call and is tied to no lifecycle; the result is applied on
    // the main dispatcher.
    CoroutineScope(Dispatchers.Main).launch {
        try {
            val result = EasyRetrofitClient(1).service.getToken(hashMap)
            if (result.code == 200 && result.data != null) {
                SPUtils.getInstance().put("token", result.data.token)
                UserManager.getInstance().userBean = result.data
            }
        } catch (e: Exception) {
            // Any failure, including network errors, shows the exception text, and the stored
            // token and user are left unchanged.
            toast(e.toString())
        }
    }
}

/**
 * 显示 Toast 提示（切换到主线程执行）
 */
fun toast(str: String) {
    // It uses the application context, so no Activity is needed.
    ThreadUtils.runOnUiThread {
        Toast.makeText(EasyApplication.CONTEXT, str, Toast.LENGTH_LONG).show()
    }
}
