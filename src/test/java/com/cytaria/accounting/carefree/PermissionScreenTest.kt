/*
 * Robolectric tests for the permission screen and the BatteryViewModel it hosts. Each test sets
 * shadow system state before launch: notification setting, overlay and battery-optimisation
 * grants, an app-op mode, the manufacturer or a sticky battery broadcast. The screen reads this
 * state while it starts, and again after a pause and resume. Buttons are checked through
 * assertButton, which ties a button's text, enabled flag and background to its on/off state. The
 * battery test idles the main looper after each broadcast so that the model's LiveData values have
 * been set before they are read.
 */
package com.cytaria.accounting.carefree

import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Intent
import android.os.BatteryManager
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.cytaria.accounting.carefree.ui.mine.PremissEasyActivity
import com.cytaria.accounting.carefree.vm.BatteryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowSettings

class PermissionScreenTest : AppTestSupport() {

    /**
     * setup() takes the activity through create, start and resume, so any shadow state the screen
     * reads on launch must be set before this call.
     */
    private fun launch(): ActivityController<PremissEasyActivity> =
        Robolectric.buildActivity(PremissEasyActivity::class.java).setup()

    /**
     * Checks three things at once: the label, the enabled flag and the drawable the background was
     * built from. The enabled flag is the inverse of on, so a granted row cannot be clicked again.
     */
    private fun assertButton(activity: Activity, id: Int, on: Boolean) {
        val button = activity.findViewById<TextView>(id)
        // An on button has one shared label. An off button has a shared label too, except
        // tv_save_white, which has its own.
        assertEquals(if (on) "已开启" else if (id == R.id.tv_save_white) "快速设置" else "立即开启", button.text)
        assertEquals(!on, button.isEnabled)
        val background = if (on) R.drawable.bg_permission_opened else R.drawable.bg_permission_open
        // createdFromResId is known only when the background was set from a resource id, so this
        // check also requires that.
        assertEquals(background, shadowOf(button.background).createdFromResId)
    }

    @Test
    fun ordinaryMakerButtonsTurnOnOnceGranted() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Only notifications are disabled by hand; the test expects the overlay and battery rows
        // to start off as well under Robolectric's defaults.
        notifications.setNotificationsEnabled(false)
        val controller = launch()
        val activity = controller.get()
        assertEquals("权限管理", activity.findViewById<TextView>(R.id.tv_title).text)
        // The screen must give the top bar some top padding when it lays out.
        assertTrue(activity.findViewById<View>(R.id.rl_top).paddingTop > 0)
        // With the default manufacturer, both vendor rows stay hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_mui).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_sp).visibility)
        listOf(R.id.tv_sqx, R.id.tv_xf, R.id.tv_save_white).forEach { assertButton(activity, it, false) }

        // All three permissions are granted only after launch, so the rows can turn on only
        // through the screen's later re-check.
        notifications.setNotificationsEnabled(true)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        // The battery row is started for a result, unlike the notification and overlay rows in the
        // next test, which use a plain start.
        activity.findViewById<View>(R.id.tv_save_white).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.action)
        // Hands RESULT_OK back to the activity, just as returning from the system page would.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        // The rows are asserted on only after a pause and resume, so the screen is expected to
        // have re-read all three permissions by then.
        controller.pause().resume()
        listOf(R.id.tv_sqx, R.id.tv_xf, R.id.tv_save_white).forEach { assertButton(activity, it, true) }
        activity.findViewById<View>(R.id.iv_back).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun offButtonsOpenTheirSettingsPages() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = launch().get()
        // nextStartedActivity pops the started intents in order, so each click is checked against
        // its own intent.
        activity.findViewById<View>(R.id.tv_sqx).performClick()
        val notification = shadowOf(activity).nextStartedActivity
        // The notification page is opened for this app alone, named by the package extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notification.action)
        assertEquals(app.packageName, notification.getStringExtra("android.provider.extra.APP_PACKAGE"))
        activity.findViewById<View>(R.id.tv_xf).performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun xiaomiShowsVendorRowsFromAppOps() {
        // The manufacturer must be set before launch, because the screen decides on creation
        // whether to show the vendor rows.
        ShadowBuild.setManufacturer("Xiaomi")
        // Only this app-op, for this uid and package, is set to MODE_IGNORED. With that setting
        // the test expects tv_tc off and tv_sp on.
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(10021, Process.myUid(), app.packageName, AppOpsManager.MODE_IGNORED)
        val activity = launch().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_mui).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_sp).visibility)
        assertButton(activity, R.id.tv_tc, false)
        assertButton(activity, R.id.tv_sp, true)
        // The off tv_tc row opens the vendor's permission editor and passes the package in
        // extra_pkgname.
        activity.findViewById<View>(R.id.tv_tc).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("miui.intent.action.APP_PERM_EDITOR", intent.action)
        assertEquals(app.packageName, intent.getStringExtra("extra_pkgname"))
    }

    @Test
    fun batteryEventsFollowStickyAndPlainBroadcasts() {
        // Sent sticky before launch, so a receiver registered during launch gets it at once.
        // Worked values: level 45 of scale 100 gives 45 and "45%". Voltage 4123 gives "4.1V".
        // Temperature 253 gives "25".
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 100)
                .putExtra("voltage", 4123).putExtra("temperature", 253)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra("plugged", BatteryManager.BATTERY_PLUGGED_USB)
        )
        val activity = launch().get()
        // of(activity) gives the model scoped to this activity's store, the same instance the
        // screen itself uses.
        val model = ViewModelProviders.of(activity).get(BatteryViewModel::class.java)
        // Broadcast delivery is queued on the main looper; without idling, the LiveData values
        // would still be unset.
        shadowOf(activity.mainLooper).idle()
        val change = model.getBatteryChange().value!!
        assertEquals(45, change.percent)
        assertEquals("45%", change.batteryPercent)
        assertEquals("4.1V", change.batteryVoltage)
        assertEquals("25", change.batteryTem)
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, change.batteryHealth)
        // A non-zero plugged value in the sticky broadcast counts as connected, and the plug type
        // is kept as connectType.
        assertTrue(model.getConnect().value!!.isConnected)
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, model.getConnect().value!!.connectType)

        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        shadowOf(activity.mainLooper).idle()
        assertFalse(model.getConnect().value!!.isConnected)
        // The plain connect intent carries no extras, yet USB, 45, "25" and good health are still
        // expected, so the model must keep them from the earlier sticky broadcast.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        shadowOf(activity.mainLooper).idle()
        val connect = model.getConnect().value!!
        assertTrue(connect.isConnected)
        assertEquals(BatteryManager.BATTERY_PLUGGED_USB, connect.connectType)
        assertEquals(45, connect.percent)
        assertEquals("25", connect.batteryTem)
        assertEquals(BatteryManager.BATTERY_HEALTH_GOOD, connect.batteryHealth)
        // The charging flag follows the plain connect and disconnect broadcasts: true after
        // connecting, false after the disconnect below.
        assertTrue(model.getCharging().value!!)
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        shadowOf(activity.mainLooper).idle()
        assertFalse(model.getCharging().value!!)
    }
}
