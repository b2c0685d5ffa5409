/*
 * Tests the home-screen widget. WidgetActivity holds its state in static members shared by every
 * test: the current RemoteViews, an animation flag and a handler that queues messages 1 and 2. The
 * widget's percent lives in the WidgetConfig singleton. Tests drive it by calling onReceive
 * directly, by advancing the main looper's clock and by posting to the handler. They then inflate
 * the RemoteViews with shown() to read what a launcher would display. Static state is cleared
 * after each test so that one test's queued messages or views do not reach the next.
 */
package com.cytaria.accounting.carefree

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.support.base.base.tools.WidgetConfig
import com.cytaria.accounting.carefree.appwidget.AppWidgetReceiver
import com.cytaria.accounting.carefree.appwidget.WidgetActivity
import com.cytaria.accounting.carefree.appwidget.WidgetServiceImpl
import com.cytaria.accounting.carefree.util.SPUtils
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WidgetTest : AppTestSupport() {
    /**
     * A getter, so every read fetches the singleton again instead of keeping a copy.
     */
    private val config get() = WidgetConfig.getInstance()

    @After
    fun resetWidget() {
        WidgetActivity.remoteViews = null
        WidgetActivity.animating = false
        WidgetActivity.handler.removeCallbacksAndMessages(null)
    }

    private fun send(action: String) {
        // Calls onReceive directly with widget id 1, so no broadcast or widget host is involved.
        WidgetActivity().onReceive(app, Intent(action).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(1)))
    }

    /** What the widget shows: the percent text, its colour and the visible bar's progress. */
    private fun shown(): Triple<String, Int, Int> {
        // Inflating the RemoteViews into a throwaway parent gives real views to inspect.
        val view = WidgetActivity.remoteViews!!.apply(app, FrameLayout(app))
        val text = view.findViewById<TextView>(R.id.tvPercent)
        // single() fails unless exactly one of the two bars is visible.
        val bar = listOf(R.id.pbHorizontal, R.id.pbHorizontal1).map { view.findViewById<ProgressBar>(it) }
            .single { it.visibility == View.VISIBLE }
        // The second bar's progress is negated, so one number tells both value and bar: 85 on the
        // second bar reads as -85.
        return Triple(text.text.toString(), text.currentTextColor, if (bar.id == R.id.pbHorizontal) bar.progress else -bar.progress)
    }

    /** Bytes the views take when sent, which grow with each action they hold. */
    private fun sentSize() = Parcel.obtain().run { WidgetActivity.remoteViews!!.writeToParcel(this, 0); dataSize().also { recycle() } }

    /**
     * Advances the fake clock, running every message that falls due within the given time.
     */
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun placingFirstWidgetStartsService() {
        // Enabling the first widget is expected to set the isCreateWidget flag and start
        // WidgetServiceImpl.
        send(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        assertTrue(SPUtils.getInstance().getBoolean("isCreateWidget", false))
        assertEquals(WidgetServiceImpl::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun updateClimbsAndSwitchesColourAndBarAt70() {
        // Creating a widget through the shadow manager runs the widget's first update.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetActivity::class.java, R.layout.layout_widget)
        val first = config.progress
        // The first update picks a value from 30 to 69, shown in blue on the first bar, and queues
        // message 1.
        assertTrue(first in 30..69)
        assertEquals(Triple("$first%", Color.parseColor("#0396FF"), first), shown())
        assertTrue(WidgetActivity.handler.hasMessages(1))
        // Set to 85, an update raises it to between 85 and 89, shown in red on the second bar; for
        // example, 87 reads as -87.
        config.progress = 85
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        val second = config.progress
        assertTrue(second in 85..89)
        assertEquals(Triple("$second%", Color.parseColor("#FF4B13"), -second), shown())
        // At 92 an update leaves the value unchanged.
        config.progress = 92
        send(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        assertEquals(92, config.progress)
    }

    @Test
    fun pollingTickRefreshesAndSchedulesNext() {
        config.progress = 50
        // After 600 seconds, starting from 50, the value has risen by at most 4, the view matches
        // it, and message 2 is still queued, so each tick schedules the next one.
        WidgetActivity.scheduleNext()
        idleFor(600)
        assertTrue(config.progress in 50..54)
        assertEquals("${config.progress}%", shown().first)
        assertTrue(WidgetActivity.handler.hasMessages(2))
    }

    @Test
    fun tapDrainsAndRefillsOnceAndIgnoresSecondTap() {
        config.progress = 85
        WidgetActivity.updateWidget(app)
        val size = sentSize()
        // The click goes through the pending intent on the inflated close view; runOneTask then
        // delivers it, which starts the animation.
        val close = WidgetActivity.remoteViews!!.apply(app, FrameLayout(app)).findViewById<View>(R.id.ivClose)
        close.performClick()
        shadowOf(Looper.getMainLooper()).runOneTask()
        assertTrue(WidgetActivity.animating)
        // A second update during the animation must not start another one: only one toast is
        // expected below.
        AppWidgetReceiver().onReceive(app, Intent(WidgetActivity.updateAction))
        idleFor(5)
        assertFalse(WidgetActivity.animating)
        // After 5 seconds the animation has ended, with the value refilled to between 50 and 69.
        assertTrue(config.progress in 50..69)
        assertEquals("${config.progress}%", shown().first)
        // The parcel size matches the one taken before the tap, so the animation frames must not
        // keep adding actions to the RemoteViews.
        assertEquals(size, sentSize())
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals("优化完成", ShadowToast.getTextOfLatestToast())
        // When the animation ends, message 1 is queued again.
        assertTrue(WidgetActivity.handler.hasMessages(1))
    }

    @Test
    fun serviceTickRedrawsStoredProgress() {
        config.progress = 77
        val service = Robolectric.buildService(WidgetServiceImpl::class.java).create()
        // idleUntil keeps running the looper until the service's tick has drawn the stored 77.
        idleUntil { WidgetActivity.remoteViews != null && shown().first == "77%" }
        service.destroy()
    }

    @Test
    fun removingLastWidgetStopsPollingAndService() {
        WidgetActivity.scheduleNext()
        // Disabling the last widget must clear the flag, drop the queued message 1 and stop
        // WidgetServiceImpl.
        send(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        assertFalse(SPUtils.getInstance().getBoolean("isCreateWidget", true))
        assertFalse(WidgetActivity.handler.hasMessages(1))
        assertEquals(WidgetServiceImpl::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
