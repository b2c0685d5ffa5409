/*
 * Shows a permission screen where each row's button is styled either as a clickable "enable now"
 * action or as a disabled "enabled" badge, depending on the current grant state. The rows cover
 * notifications, battery-optimization exemption and drawing over other apps, plus background start
 * and lock-screen display on two specific manufacturers. initView stores the manufacturer string,
 * and initData and onResume branch on it to choose which checks run and which settings screen a
 * tap opens. Checks use platform APIs, reflective AppOpsManager calls and vendor content
 * providers. Taps launch system or vendor settings, and returning to the screen re-runs the checks
 * so the buttons match the current state.
 */
package com.cytaria.accounting.carefree.ui.mine

import android.app.Activity
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cytaria.accounting.carefree.R
import com.cytaria.accounting.carefree.bean.BatteryChangeEvent
import com.cytaria.accounting.carefree.bean.Setbean
import com.cytaria.accounting.carefree.ui.base.BaseEasyActivity
import com.cytaria.accounting.carefree.util.DeviceUtils
import com.cytaria.accounting.carefree.util.NotificationsUtils
import com.cytaria.accounting.carefree.util.StatusBarUtil
import com.cytaria.accounting.carefree.vm.BatteryViewModel
import java.lang.reflect.Field
import java.lang.reflect.Method
import app.accounting.ui.common.adapter.u9b1au98b1_2

class PremissEasyActivity : BaseEasyActivity() {

    private var adapter: u9b1au98b1_2? = null
    private lateinit var setbean: Setbean

    /**
     * Overwritten with the latest battery percentage each time the LiveData observer registered in
     * onResume fires.
     */
    private var percent = 0
    private var images: IntArray? = null
    private var titles: Array<String>? = null
    /**
     * Assigned only in initView. All comparisons against it are exact, case-sensitive string
     * equality, so a value with different casing falls into none of the vendor branches.
     */
    private var manufacturer: String? = null
    /**
     * Request codes for startActivityForResult. onActivityResult maps code 1 to getStatu and code
     * 2 to getWhite.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    /**
     * Cached by getStatu and read by getNotification to decide whether a tap should open settings.
     * Below API 26 only notificationEnabled is refreshed, and the channel flag keeps its previous
     * value.
     */
    private var notificationEnabled = false
    private var notificationChannelEnabled = false
    var notificationManager: NotificationManager? = null
    private val list: MutableList<Setbean> = ArrayList()

    /**
     * Tries four package launch intents in turn. An exception from one attempt moves on to the
     * next, but the last attempt has no catch, so its exception reaches the caller.
     */
    private fun goOPPOSetting() {
        try {
            showActivity("com.coloros.phonemanager")
        } catch (e1: Exception) {
            try {
                showActivity("com.oppo.safe")
            } catch (e2: Exception) {
                try {
                    showActivity("com.coloros.oppoguardelf")
                } catch (e3: Exception) {
                    showActivity("com.coloros.safecenter")
                }
            }
        }
    }

    private fun goVIVOSetting() {
        // Single attempt with no fallback, so any exception from startActivity propagates.
        showActivity("com.iqoo.secure")
    }

    private fun goHuaweiSetting() {
        // Opens the startup-manager list first and falls back to a second activity in the same
        // package if that launch throws. The fallback itself is not guarded.
        try {
            showActivity(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        } catch (e: Exception) {
            showActivity(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
            )
        }
    }

    private fun goXiaomiSetting() {
        showActivity(
            "com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity"
        )
    }

    /**
     * Launches whatever default launch activity the package manager reports for the package,
     * rather than a specific settings screen.
     */
    private fun showActivity(packageName: String) {
        startActivity(packageManager.getLaunchIntentForPackage(packageName))
    }

    private fun showActivity(packageName: String, activityDir: String) {
        val intent = Intent()
        // The explicit component bypasses intent resolution, so the launch succeeds only if that
        // exact class exists and is exported on the device.
        intent.component = ComponentName(packageName, activityDir)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_premiss
    }

    override fun initData() {
        // Styles the battery button before any vendor-specific work. onResume does not call
        // getWhite, so only this call and a RESULT_OK from the battery request refresh it.
        getWhite()
        // The background-start (ll_mui) and lock-screen (ll_sp) rows are shown only for the two
        // manufacturers whose checks and settings launchers exist below. On other devices those
        // rows are hidden, and their taps do nothing.
        if ("Xiaomi" != manufacturer && "vivo" != manufacturer) {
            findViewById<LinearLayout>(R.id.ll_mui).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_sp).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_mui).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_sp).visibility = View.VISIBLE
        }
        // The overlay status for one manufacturer comes from its content providers via getVivo,
        // and from checkFloatPermission for everyone else.
        if ("vivo" == manufacturer) {
            getVivo()
        } else {
            getFloat()
        }
        findViewById<TextView>(R.id.tv_xf).setOnClickListener {
            if ("vivo" == manufacturer) {
                goVivoManager(this@PremissEasyActivity)
            } else {
                requestFloatPermission(this@PremissEasyActivity)
            }
        }
        findViewById<TextView>(R.id.tv_sqx).setOnClickListener {
            getNotification()
        }
        findViewById<TextView>(R.id.tv_save_white).setOnClickListener {
            requestIgnoreBatteryOptimizations()
        }
        findViewById<TextView>(R.id.tv_tc).setOnClickListener {
            // Both the tv_tc and tv_sp buttons open the same per-app permission page for a given
            // manufacturer, because each vendor groups these toggles on one screen.
            if ("Xiaomi" == manufacturer) {
                goMiManager(this@PremissEasyActivity)
            }
            if ("vivo" == manufacturer) {
                goVivoManager(this)
            }
        }
        findViewById<TextView>(R.id.tv_sp).setOnClickListener {
            if ("Xiaomi" == manufacturer) {
                goMiManager(this)
            }
            if ("vivo" == manufacturer) {
                goVivoManager(this)
            }
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // initData and onResume both read manufacturer, and this is the only place that assigns
        // it.
        manufacturer = DeviceUtils.getManufacturer()
        StatusBarUtil.setPaddingSmart(
            this,
            findViewById<RelativeLayout>(R.id.rl_top)
        )
        findViewById<TextView>(R.id.tv_title).text = "权限管理"
    }

    /**
     * Re-checks only when the launched screen returns RESULT_OK. Any exception, including one from
     * super, is swallowed so the screen stays up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == REQUEST_NOTIFA && resultCode == Activity.RESULT_OK) {
                getStatu()
            } else if (requestCode == REQUEST_BACKRUN && resultCode == Activity.RESULT_OK) {
                getWhite()
            }
        } catch (e: Exception) {
        }
    }

    private fun getWhite() {
        // When the app is not yet exempt, the button is enabled and labelled for quick setup. Once
        // exempt, it is disabled so the request cannot be sent again.
        if (!isIgnoringBatteryOptimizations()) {
            findViewById<TextView>(R.id.tv_save_white)
                .setBackgroundResource(R.drawable.bg_permission_open)
            findViewById<TextView>(R.id.tv_save_white).text = "快速设置"
            findViewById<TextView>(R.id.tv_save_white).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_save_white)
                .setBackgroundResource(R.drawable.bg_permission_opened)
            findViewById<TextView>(R.id.tv_save_white).text = "已开启"
            findViewById<TextView>(R.id.tv_save_white).isEnabled = false
        }
    }

    override fun onResume() {
        super.onResume()
        val batteryViewModel =
            ViewModelProviders.of(this).get(BatteryViewModel::class.java)
        // Removing earlier observers first keeps a single observer registered, even though
        // onResume runs on every return to the screen.
        batteryViewModel.getBatteryChange().removeObservers(this)
        batteryViewModel.getBatteryChange().observe(this, Observer<BatteryChangeEvent> { batteryChangeEvent ->
            percent = batteryChangeEvent.getPercent()
        })
        // Re-runs the notification and vendor checks on every resume, because the user may have
        // changed the permissions in the settings screens opened from here.
        getStatu()
        if ("Xiaomi" == manufacturer) {
            getMiStatu()
            getMiSp()
        }
        if ("vivo" == manufacturer) {
            getVivoHt()
            getVivoSp()
        }
        // Runs for every manufacturer after the vendor checks. As a result, tv_xf ends up
        // reflecting checkFloatPermission even where initData styled it through getVivo.
        getFloat()
    }

    private fun getStatu() {
        notificationEnabled = NotificationsUtils.areNotificationsEnabled(this)
        // From API 26 notifications count as on only when both the app-level switch and the
        // channel with id "Notifa" are enabled. If either is off, the button stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationChannelEnabled =
                NotificationsUtils.checkNotificationsChannelEnabled(this, "Notifa")
            if (notificationEnabled && notificationChannelEnabled) {
                findViewById<TextView>(R.id.tv_sqx)
                    .setBackgroundResource(R.drawable.bg_permission_opened)
                findViewById<TextView>(R.id.tv_sqx).text = "已开启"
                findViewById<TextView>(R.id.tv_sqx).isEnabled = false
            } else {
                findViewById<TextView>(R.id.tv_sqx)
                    .setBackgroundResource(R.drawable.bg_permission_open)
                findViewById<TextView>(R.id.tv_sqx).text = "立即开启"
                findViewById<TextView>(R.id.tv_sqx).isEnabled = true
            }
        } else {
            try {
                if (notificationEnabled) {
                    findViewById<TextView>(R.id.tv_sqx)
                        .setBackgroundResource(R.drawable.bg_permission_opened)
                    findViewById<TextView>(R.id.tv_sqx).text = "已开启"
                    findViewById<TextView>(R.id.tv_sqx).isEnabled = false
                } else {
                    findViewById<TextView>(R.id.tv_sqx)
                        .setBackgroundResource(R.drawable.bg_permission_open)
                    findViewById<TextView>(R.id.tv_sqx).text = "立即开启"
                    findViewById<TextView>(R.id.tv_sqx).isEnabled = true
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun getNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Does nothing when notifications already count as on, matching the disabled button
            // state set by getStatu.
            if (!notificationEnabled || !notificationChannelEnabled) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                // API 26 and later read the package from the platform's APP_PACKAGE extra. Older
                // releases use the app_package and app_uid extras instead, as in the branch below.
                localIntent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
                startActivityForResult(localIntent, REQUEST_NOTIFA)
            }
        } else {
            if (!notificationEnabled) {
                val localIntent = Intent()
                localIntent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                localIntent.putExtra("app_package", packageName)
                localIntent.putExtra("app_uid", applicationInfo.uid)
                startActivityForResult(localIntent, REQUEST_NOTIFA)
            }
        }
    }

    private fun getMiStatu() {
        // Converts the reflective app-ops result into button state. Any lookup failure counts as
        // not granted, so the button stays enabled.
        if (!canBackgroundStart(this)) {
            findViewById<TextView>(R.id.tv_tc)
                .setBackgroundResource(R.drawable.bg_permission_open)
            findViewById<TextView>(R.id.tv_tc).text = "立即开启"
            findViewById<TextView>(R.id.tv_tc).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_tc)
                .setBackgroundResource(R.drawable.bg_permission_opened)
            findViewById<TextView>(R.id.tv_tc).text = "已开启"
            findViewById<TextView>(R.id.tv_tc).isEnabled = false
        }
    }


    private fun getMiSp() {
        if (!canShowLockView(this)) {
            findViewById<TextView>(R.id.tv_sp)
                .setBackgroundResource(R.drawable.bg_permission_open)
            findViewById<TextView>(R.id.tv_sp).text = "立即开启"
            findViewById<TextView>(R.id.tv_sp).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_sp)
                .setBackgroundResource(R.drawable.bg_permission_opened)
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<TextView>(R.id.tv_sp).isEnabled = false
        }
    }

    private fun getFloat() {
        // Same open/opened styling as the other rows, driven by the generic overlay check rather
        // than the vendor providers.
        if (checkFloatPermission(this)) {
            findViewById<TextView>(R.id.tv_xf)
                .setBackgroundResource(R.drawable.bg_permission_opened)
            findViewById<TextView>(R.id.tv_xf).text = "已开启"
            findViewById<TextView>(R.id.tv_xf).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_xf)
                .setBackgroundResource(R.drawable.bg_permission_open)
            findViewById<TextView>(R.id.tv_xf).text = "立即开启"
            findViewById<TextView>(R.id.tv_xf).isEnabled = true
        }
    }

    private fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
        // Queries the exemption for this app's own package only.
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }

    fun requestIgnoreBatteryOptimizations() {
        try {
            // Opens the system dialog that asks the user to exempt this package. The result comes
            // back under REQUEST_BACKRUN, and a failure to launch is only logged.
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            startActivityForResult(intent, REQUEST_BACKRUN)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 单个权限的检查
     */
    fun canShowLockView(context: Context): Boolean {
        var ops: AppOpsManager? = null
        // Below API 19 ops stays null, so the !! below throws inside the try, and the method
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ops = context
                .getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        }
        try {
            // The op code is a vendor-specific value that the public AppOpsManager API does not
            // expose, so the check is made by looking up checkOpNoThrow reflectively.
            val op = 10020
            val method =
                ops!!.javaClass.getMethod(
                    "checkOpNoThrow",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
            val result =
                method.invoke(ops, op, Process.myUid(), context.packageName) as Int
            // Only MODE_ALLOWED counts as granted. Ignored, errored or default modes, and any
            // reflection exception, all return false.
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun canBackgroundStart(context: Context): Boolean {
        // Same reflective app-ops check as canShowLockView with a different op code. It has no
        // API-level guard, so an older platform surfaces as a caught exception and returns false.
        val ops =
            context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        try {
            val op = 10021
            val method =
                ops.javaClass.getMethod(
                    "checkOpNoThrow",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
            val result =
                method.invoke(ops, op, Process.myUid(), context.packageName) as Int
            return result == AppOpsManager.MODE_ALLOWED
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 将访问当前APP的设置页面
     */
    private fun goMiManager(context: Context) {
        // Tries two permission-editor activities in order, then falls back to the standard
        // app-details page. The last launch is not guarded, so an exception from it reaches the
        // caller.
        var intent: Intent? = null
        try {
            intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName(
                "com.miui.securitycenter",
                "com.miui.permcenter.permissions.PermissionsEditorActivity"
            )
            intent.putExtra("extra_pkgname", context.packageName)
            context.startActivity(intent)
        } catch (e: Exception) {
            try {
                intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                intent.setClassName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity"
                )
                intent.putExtra("extra_pkgname", context.packageName)
                context.startActivity(intent)
            } catch (e2: Exception) {
                intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }

        }
    }

    /**
     * true 有, false 木有
     */
    fun checkFloatPermission(context: Context): Boolean {
        var result = false
        // Before API 19 the overlay permission is treated as always granted. API 19 to 22 goes
        // through reflection, and API 23 and later use Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                val clazz: Class<*> =
                    Class.forName("android.content.Context")
                // Reads the static APP_OPS_SERVICE field reflectively. A non-String value makes
                // the method give up and return false.
                val listener: Field = clazz.getDeclaredField("APP_OPS_SERVICE")
                listener.isAccessible = true
                val `object` = listener[clazz]
                if (`object` !is String) {
                    return false
                }
                val service =
                    clazz.getMethod("getSystemService", String::class.java)
                        .invoke(context, `object`)
                val appOpsManagerClass: Class<*> =
                    Class.forName("android.app.AppOpsManager")
                val managerMODE_ALLOWED = appOpsManagerClass.getDeclaredField("MODE_ALLOWED")
                managerMODE_ALLOWED.isAccessible = true
                val checkOp: Method = appOpsManagerClass.getMethod(
                    "checkOp",
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java
                )
                // Calls checkOp with a fixed op code for this app. Any exception in the reflective
                // chain returns false.
                val invoke =
                    checkOp.invoke(
                        service,
                        24,
                        Binder.getCallingUid(),
                        context.packageName
                    ) as Int
                // Compares against MODE_ALLOWED, also read reflectively from AppOpsManager.
                return invoke == managerMODE_ALLOWED.getInt(appOpsManagerClass)
            } catch (e: Exception) {
                return false
            }
        } else {
            // Checks the activity itself rather than the context argument.
            result = Settings.canDrawOverlays(this)
        }
        return result
    }

    /**
     * 获取Vivo手机是否开启悬浮窗权限
     * @return 1 关闭, 0 开启
     */
    fun getFloatPermissionStatus(context: Context?): Int {
        // A null context throws IllegalArgumentException with the message "context is null" before
        // any query runs.
        requireNotNull(context) { "context is null" }
        val packageName = context.packageName
        val uri =
            Uri.parse("content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp")
        val selection = "pkgname = ?"
        var cursor: Cursor? = null
        val selectionArgs = arrayOf<String?>(packageName)
        val currentmode: Int
        // This query is not wrapped in try, so a provider exception propagates to getVivo. A
        // missing cursor or an empty result falls back to the second provider through
        // getFloatPermissionStatus2.
        cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // This provider names its column "currentlmode", unlike "currentmode" in
                // getFloatPermissionStatus2. The column name must match each provider exactly.
                currentmode = cursor.getInt(cursor.getColumnIndex("currentlmode"))
                cursor.close()
            } else {
                cursor.close()
                currentmode = getFloatPermissionStatus2(context)
            }
        } else {
            currentmode = getFloatPermissionStatus2(context)
        }
        return currentmode
    }

    /**
     * 从vivo权限管理器查询悬浮窗权限, 默认返回 1，即关闭
     */
    private fun getFloatPermissionStatus2(context: Context): Int {
        val packageName = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps")
        val selection = "pkgname = ?"
        val cursor: Cursor?
        val selectionArgs: Array<String> = arrayOf(packageName)
        // Starts at 1 (off), so a missing provider or missing row reports the permission as not
        // granted.
        var currentmode = 1
        cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)
        if (cursor != null) {

            if (cursor.moveToFirst()) {
                currentmode = cursor.getInt(cursor.getColumnIndex("currentmode"))
                cursor.close()
            } else {
                cursor.close()
            }
        }
        return currentmode
    }

    /**
     * 获取vivo手机后台弹出界面权限, 默认返回 1，即关闭
     *
     */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int {
        val pkg = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkg)
        var cursor: Cursor? = null
        // Defaults to 1 (off). Any Throwable from the query or the cursor is logged, and the
        // default is returned.
        var currentmode: Int = 1
        try {
            cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // The cursor is closed on both paths, but only when the read succeeds. An
                    // exception thrown between query and close leaves it open.
                    currentmode = cursor.getInt(cursor.getColumnIndex("currentstate"))
                    cursor.close()
                } else {
                    cursor.close()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return currentmode
    }

    /**
     * 获取vivo手机锁屏显示权限, 默认返回 1，即关闭
     *
     */
    fun getVivoLockStatus(context: Context): Int {
        val pkg = context.packageName
        val uri =
            Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action")
        val selection = "pkgname = ?"
        val selectionArgs = arrayOf(pkg)
        var cursor: Cursor? = null
        // Uses the same pattern as the background-start query: a missing row or failure returns 1,
        // and callers treat every other value as on.
        var currentmode = 1
        try {
            cursor = context.contentResolver.query(uri, null, selection, selectionArgs, null)

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    currentmode = cursor.getInt(cursor.getColumnIndex("currentstate"))
                    cursor.close()
                } else {
                    cursor.close()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return currentmode
    }

    /**
     * 跳转到vivo手机权限管理页面
     *
     */
    private fun goVivoManager(context: Context) {
        // && binds tighter than ||, so the condition reads (first model, but not its A-suffixed
        // variant) or the second model string. Only those models get the tabbed permission screen.
        if (Build.MODEL.contains("Y85") && !Build.MODEL.contains("Y85A")
            || Build.MODEL.contains("vivo Y53L")
        ) {
            val intent = Intent()
            intent.setClassName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.PurviewTabActivity"
            )
            intent.putExtra("packagename", context.packageName)
            // Passes tabId "1" to the tabbed screen so it opens on a specific tab for this
            // package.
            intent.putExtra("tabId", "1")
            context.startActivity(intent)
        } else {
            try {
                val intent = Intent()
                intent.setClassName(
                    "com.vivo.permissionmanager",
                    "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"
                )
                // Explicit class plus action. If the launch throws, the user is sent to the
                // standard app-details page instead.
                intent.action = "secure.intent.action.softPermissionDetail"
                intent.putExtra("packagename", context.packageName)
                context.startActivity(intent)
            } catch (e: Exception) {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            }
        }
    }

    private fun getVivo() {
        // 1 means off and 0 means on. Any other value leaves tv_xf as it was. When the first
        // result is not 1, the provider is queried a second time for the 0 comparison.
        if (getFloatPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_xf)
                .setBackgroundResource(R.drawable.bg_permission_open)
            findViewById<TextView>(R.id.tv_xf).text = "立即开启"
            findViewById<TextView>(R.id.tv_xf).isEnabled = true
        } else if (getFloatPermissionStatus(this) == 0) {
            findViewById<TextView>(R.id.tv_xf)
                .setBackgroundResource(R.drawable.bg_permission_opened)
            findViewById<TextView>(R.id.tv_xf).text = "已开启"
            findViewById<TextView>(R.id.tv_xf).isEnabled = false
        }
    }

    private fun getVivoHt() {
        // Only 1 counts as off, so any other value, including an unexpected one, is shown as
        // enabled.
        if (getvivoBgStartActivityPermissionStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_tc).setBackgroundResource(R.drawable.bg_permission_open)
            findViewById<TextView>(R.id.tv_tc).text = "立即开启"
            findViewById<TextView>(R.id.tv_tc).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_tc).setBackgroundResource(R.drawable.bg_permission_opened)
            findViewById<TextView>(R.id.tv_tc).text = "已开启"
            findViewById<TextView>(R.id.tv_tc).isEnabled = false
        }
    }

    private fun getVivoSp() {
        // Same mapping as getVivoHt, but for the lock-screen row.
        if (getVivoLockStatus(this) == 1) {
            findViewById<TextView>(R.id.tv_sp).setBackgroundResource(R.drawable.bg_permission_open)
            findViewById<TextView>(R.id.tv_sp).text = "立即开启"
            findViewById<TextView>(R.id.tv_sp).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_sp).setBackgroundResource(R.drawable.bg_permission_opened)
            findViewById<TextView>(R.id.tv_sp).text = "已开启"
            findViewById<TextView>(R.id.tv_sp).isEnabled = false
        }
    }

    fun requestFloatPermission(context: Activity) {
        // Opens the overlay settings for this package with plain startActivity, so no result comes
        // back. The row is refreshed by getFloat in onResume instead.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivity(intent)
    }
}
