/*
 * Drives login, feedback and cookie handling end to end against a local ApiServer. Before each
 * test the server starts, its base URL goes into the system property that BaseRetrofitClient
 * reads, and an Inbox subscribes to EventBus; after each test all three are undone. Many checks
 * read the latest toast, and idleUntil waits for work that finishes on background threads.
 */
package com.cytaria.accounting.carefree

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.accounting.repository.FeedbackRepository
import app.accounting.repository.LoginRepository
import app.session.CookieJarHolder
import app.session.UserManager
import app.session.checkLogin
import app.session.fetchUserInfo
import app.session.getContextColor
import app.session.getViewColor
import app.session.isLoginRequired
import app.session.isValidPhone
import app.session.logout
import app.session.resolveResourceId
import app.session.setOnClickAction
import app.session.toast
import com.cytaria.accounting.carefree.api.BaseRetrofitClient
import com.cytaria.accounting.carefree.api.EasyRetrofitClient
import com.cytaria.accounting.carefree.bean.FeedbackBean
import com.cytaria.accounting.carefree.bean.FromLoginMsg
import com.cytaria.accounting.carefree.bean.base.ResultData
import com.cytaria.accounting.carefree.ui.login.LoginPhoneEasyActivity
import com.cytaria.accounting.carefree.ui.mine.PremissEasyActivity
import com.cytaria.accounting.carefree.util.SPUtils
import java.net.ConnectException
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.host.ApiServer

class LoginApiTest : AppTestSupport() {
    /**
     * The port argument is 0; the real address comes from start().baseUrl.
     */
    private val server = ApiServer(0)
    private val inbox = Inbox()
    private val phone = "13812345678"
    /**
     * Resolved from the global Koin context at each use, not when the test object is built.
     */
    private val loginRepository get() = GlobalContext.get().get<LoginRepository>()

    /**
     * Records FromLoginMsg posts in arrival order. It is registered only between Before and After,
     * so each test sees just its own messages.
     */
    class Inbox {
        val messages = mutableListOf<FromLoginMsg>()

        @Subscribe
        fun onLogin(msg: FromLoginMsg) {
            messages += msg
        }
    }

    @Before
    fun startServer() {
        // Set before any request, because getService reads the property on every call.
        System.setProperty(BaseRetrofitClient.BASE_URL_PROPERTY, server.start().baseUrl)
        EventBus.getDefault().register(inbox)
    }

    @After
    fun stopServer() {
        EventBus.getDefault().unregister(inbox)
        server.stop()
        // Cleared so later tests fall back to the default address.
        System.clearProperty(BaseRetrofitClient.BASE_URL_PROPERTY)
    }

    /**
     * Reads a key from the preferences file named mmkv; returns null if the key is absent.
     */
    private fun mmkv(key: String) = app.getSharedPreferences("mmkv", 0).getString(key, null)

    @Test
    fun smsIsSentAndRefusedPhoneShowsServerMessage() {
        // For a valid number: Success, the server's reply toasted, and a six-character code
        // recorded for that phone.
        assertTrue(runBlocking { loginRepository.getSMS(mapOf("phone" to phone)) } is ResultData.Success)
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast())
        assertEquals(6, server.codes[phone]!!.length)
        // An ill-formed number yields Error, with the refusal message as the latest toast.
        assertTrue(runBlocking { loginRepository.getSMS(mapOf("phone" to "12812345678")) } is ResultData.Error)
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun codeLogsInOnceAndWrongCodeShowsServerMessage() {
        runBlocking { loginRepository.getSMS(mapOf("phone" to phone)) }
        val login = mapOf("phone" to phone, "code" to server.codes[phone]!!)
        val user = (runBlocking { loginRepository.login(login) } as ResultData.Success).data
        assertEquals(1, user.loginStatus)
        // Reusing the same code fails, so each code logs in only once.
        assertTrue(runBlocking { loginRepository.login(login) } is ResultData.Error)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loginScreenStoresSessionPostsMessageAndCloses() {
        val screen = Robolectric.buildActivity(PremissEasyActivity::class.java).setup().get()
        // With no user, checkLogin(3) returns false, skips the block (error would throw) and
        // starts the login screen.
        assertFalse(screen.checkLogin(3) { error("not logged in") })
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(LoginPhoneEasyActivity::class.java.name, intent.component!!.className)
        // The started intent is replayed, so the screen receives fromTag 3.
        val login = Robolectric.buildActivity(LoginPhoneEasyActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.et_phone).setText(phone)
        login.findViewById<Button>(R.id.btn_send_code).performClick()
        // The request completes off the main thread; idleUntil pumps the looper until the server
        // holds a code.
        idleUntil { server.codes[phone] != null }
        login.findViewById<EditText>(R.id.et_code).setText(server.codes[phone])
        login.findViewById<Button>(R.id.btn_login).performClick()
        idleUntil { login.isFinishing }
        val user = UserManager.getInstance().userBean!!
        // The token saved in SPUtils matches the shared user, and the phone reached the mmkv file.
        assertEquals(user.token, SPUtils.getInstance().getString("token", ""))
        assertEquals(phone, mmkv("phone"))
        // Exactly one message arrives, carrying the tag passed to checkLogin.
        assertEquals(listOf(FromLoginMsg(3)), inbox.messages)
        var called = false
        // Once logged in, checkLogin returns true and runs the block.
        assertTrue(screen.checkLogin { called = true })
        assertTrue(called)
    }

    @Test
    fun loginScreenChecksPhoneBeforeAnyRequest() {
        val login = Robolectric.buildActivity(LoginPhoneEasyActivity::class.java).setup().get()
        // Seven digits fail validation, so neither button sends a request.
        login.findViewById<EditText>(R.id.et_phone).setText("1381234")
        login.findViewById<Button>(R.id.btn_send_code).performClick()
        login.findViewById<Button>(R.id.btn_login).performClick()
        shadowOf(login.mainLooper).idle()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        assertTrue(server.codes.isEmpty())
        assertFalse(login.isFinishing)
    }

    @Test
    fun logoutClearsSessionAndFetchesTouristToken() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        SPUtils.getInstance().put("token", "old")
        app.getSharedPreferences("share_data", 0).edit().putString("k", "v").commit()
        logout(activity)
        // The synchronous effects: user cleared, stored phone emptied, share_data wiped,
        // FromLoginMsg(-1) posted, toast shown and activity finished.
        assertNull(UserManager.getInstance().userBean)
        assertEquals("", mmkv("phone"))
        assertTrue(app.getSharedPreferences("share_data", 0).all.isEmpty())
        assertEquals(listOf(FromLoginMsg(-1)), inbox.messages)
        assertEquals("登录失效，请重新登录", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
        // A tourist user then arrives asynchronously, with loginStatus 0 and a token other than
        // old.
        idleUntil { UserManager.getInstance().userBean != null }
        assertEquals(0, UserManager.getInstance().userBean!!.loginStatus)
        assertNotEquals("old", SPUtils.getInstance().getString("token", ""))
    }

    @Test
    fun touristTokenIsSentAndKept() {
        // The first fetch stores a tourist token. After the user is cleared, a second fetch must
        // return that same token.
        fetchUserInfo()
        idleUntil { UserManager.getInstance().userBean != null }
        val token = SPUtils.getInstance().getString("token", "")
        UserManager.getInstance().userBean = null
        fetchUserInfo()
        idleUntil { UserManager.getInstance().userBean != null }
        assertEquals(token, UserManager.getInstance().userBean!!.token)
    }

    @Test
    fun feedbackIsStoredAndEmptyTextRefused() {
        val repository = GlobalContext.get().get<FeedbackRepository>()
        val stored = runBlocking { repository.feedback(FeedbackBean("记账很方便", phone)) }
        // Stored feedback returns Success with data "1".
        assertEquals(ResultData.Success("1"), stored)
        // Empty content is refused and not stored, so the server holds one entry.
        assertTrue(runBlocking { repository.feedback(FeedbackBean("", phone)) } is ResultData.Error)
        assertEquals(1, server.feedback.size)
    }

    @Test
    fun serverCookieIsSentOnLaterRequests() {
        // The first call receives a SESSION cookie, kept in CookieJarHolder's jar for the server
        // URL.
        runBlocking { EasyRetrofitClient(1).service.getToken(emptyMap()) }
        val cookie = CookieJarHolder.cookieJar.loadForRequest(HttpUrl.get(server.baseUrl)).single { it.name() == "SESSION" }
        // A fresh client on the second call still sends that cookie, so the jar is shared across
        // clients.
        runBlocking { EasyRetrofitClient(1).service.getToken(emptyMap()) }
        assertEquals("SESSION=${cookie.value()}", server.lastCookie)
    }

    @Test
    fun unreachableServerGivesError() {
        // Nothing listens on port 1 of the loopback host, so the connection is refused; login
        // returns an Error holding a ConnectException instead of throwing.
        System.setProperty(BaseRetrofitClient.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
        val result = runBlocking { loginRepository.login(mapOf("phone" to phone, "code" to "123456")) }
        assertTrue((result as ResultData.Error).exception is ConnectException)
    }

    @Test
    fun phoneAndLoginRules() {
        // The phone rule as tested: 13812345678 passes, while a 2 in second place, twelve digits
        // or null fail.
        assertTrue(isValidPhone(phone))
        assertFalse(isValidPhone("12812345678"))
        assertFalse(isValidPhone("138123456789"))
        assertFalse(isValidPhone(null))
        // isLoginRequired needs code 501 together with the message; 500, or 501 with an empty
        // message, gives false.
        assertTrue(isLoginRequired(501, "请先登录"))
        assertFalse(isLoginRequired(500, "请先登录"))
        assertFalse(isLoginRequired(501, ""))
    }

    @Test
    fun viewAndContextHelpers() {
        // A toast raised on a background thread is shown once the main looper is idled.
        Thread { toast("后台提示") }.apply { start() }.join()
        shadowOf(app.mainLooper).idle()
        assertEquals("后台提示", ShadowToast.getTextOfLatestToast())
        val view = View(app)
        var clicked: View? = null
        view.setOnClickAction { clicked = it }
        view.performClick()
        assertEquals(view, clicked)
        // Both colour helpers match Context.getColor for the same id.
        assertEquals(app.getColor(android.R.color.holo_red_dark), view.getViewColor(android.R.color.holo_red_dark))
        assertEquals(app.getColor(android.R.color.white), app.getContextColor(android.R.color.white))
        val activity = Robolectric.buildActivity(PremissEasyActivity::class.java).setup().get()
        // resolveResourceId gives a resource id for an attribute the theme defines and 0 for one
        // it lacks.
        assertNotEquals(0, TypedValue().resolveResourceId(android.R.attr.textColorPrimary, activity.theme))
        assertEquals(0, TypedValue().resolveResourceId(R.attr.rv_cornerRadius, activity.theme))
    }
}
