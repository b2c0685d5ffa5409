/*
 * Sends SMS, login and feedback requests through a new EasyRetrofitClient(1) service and turns
 * each response into ResultData. The public wrappers login, feedback and getSMS each pass the
 * matching request method to safeApiCall. Each request method maps response code 200 to
 * ResultData.Success carrying response.data, and any other code to ResultData.Error wrapping an
 * IOException. SMS and login failures also show the server message as a long toast through
 * showToast, and a successful SMS shows a fixed confirmation.
 */
package com.cytaria.accounting.carefree.repository.datasource

import android.os.Handler
import android.os.Looper
import com.cytaria.accounting.carefree.api.EasyRetrofitClient
import com.cytaria.accounting.carefree.bean.FeedbackBean
import com.cytaria.accounting.carefree.bean.UserBean
import com.cytaria.accounting.carefree.bean.base.ResultData
import com.cytaria.accounting.carefree.util.SPUtils
import com.cytaria.accounting.carefree.util.ThreadUtils
import com.cytaria.accounting.carefree.util.safeApiCall
import java.io.IOException
import java.util.Observable

/**
 * @desc 数据来源
 */
class RemoteDataSource {
    private val mainHandler = Handler(Looper.getMainLooper())// 定义一个 Handler
    /**
     * 自定义 Observable
     */
    private val changeNotifier = ChangeNotifier()

    class ChangeNotifier : Observable()

    /**
     * 获取短信
     */
    suspend fun requestSMS(map: Map<String, Any>): ResultData<Any> {
        val response = EasyRetrofitClient(1).service.getSMS(map)
        // Only code 200 counts as success, so every other code, including other 2xx values, takes
        // the error branch.
        return if (response.code == 200) {
            showToast("短信发送成功")
            ResultData.Success(response.data)
        } else {
            showToast(response.message)
            ResultData.Error(IOException("Failed to sms" + response.message ?: ""))
        }
    }

    suspend fun requestLogin(map: Map<String, Any>): ResultData<UserBean> {
        // 该 header 未被传给登录请求
        val header = mutableMapOf<String, String>()
        header["token"] = SPUtils.getInstance().getString("token", "")
        // Every call builds its own client, and no state is kept between requests.
        val response = EasyRetrofitClient(1).service.login(map)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else {
            showToast(response.message)
            ResultData.Error(IOException("Failed to login" + response.message ?: ""))
        }
    }

    suspend fun login(map: Map<String, Any>): ResultData<UserBean> {
        return safeApiCall { requestLogin(map) }
    }

    suspend fun feedback(bean: FeedbackBean): ResultData<String> {
        return safeApiCall { requestFeedback(bean) }
    }

    suspend fun requestFeedback(bean: FeedbackBean): ResultData<String> {
        val response = EasyRetrofitClient(1).service.getFeedResult(bean)
        return if (response.code == 200) {
            ResultData.Success(response.data)
        } else {
            // Unlike SMS and login, a failed feedback request shows no toast, so only the returned
            // Error reports the failure.
            ResultData.Error(IOException("Failed to get feedback" + response.message ?: ""))
        }
    }

    suspend fun getSMS(map: Map<String, Any>): ResultData<Any> {
        return safeApiCall { requestSMS(map) }
    }

    fun showToast(str: String) {
        // The text is wrapped in a ToastRunnable and passed to ThreadUtils.runOnUiThread, which
        // displays it.
        ThreadUtils.runOnUiThread(ToastRunnable(str))
    }
}
