/*
 * Drives a home-screen widget that shows one stored percentage, WidgetConfig.progress, as text and
 * on one of two progress bars. onUpdate and refreshFromApp move the value forward by a random step
 * and then render it, updateWidget renders the stored value unchanged, and startAnimation sweeps
 * the value down to zero and back up to a new target, rendering every frame. A main-looper handler
 * in the companion object calls refreshFromApp every ten minutes through a chain of numbered
 * messages. scheduleNext restarts that chain, and onDeleted and onDisabled clear it. onEnabled and
 * onDisabled also record in SPUtils whether a widget exists, and they start or stop
 * WidgetServiceImpl.
 */
package com.cytaria.accounting.carefree.appwidget

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.RemoteViews

import com.cytaria.accounting.carefree.R
import com.cytaria.accounting.carefree.app.EasyApplication
import com.cytaria.accounting.carefree.util.SPUtils

import java.util.Random

import app.session.toast
import app.support.base.base.tools.WidgetConfig

class WidgetActivity : AppWidgetProvider() {

    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        Log.i("mw", "删除onDeleted")
        // This clears every pending message, so the ten-minute chain stops even if other instances
        // of the widget remain. The chain starts again only on the next onUpdate or
        // startAnimation, both of which call scheduleNext.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        Log.i("mw", "全部删除onDisabled")
        // The framework calls onDisabled when the last instance is removed and onEnabled when the
        // first one is added. Between them, the flag is true only while at least one widget
        // exists.
        SPUtils.getInstance().put("isCreateWidget",false)
        handler.removeCallbacksAndMessages(null)
        context.stopService(Intent(context, WidgetServiceImpl::class.java))
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        SPUtils.getInstance().put("isCreateWidget",true)
        context.startService(Intent(context, WidgetServiceImpl::class.java))
        Log.i("mw", "首次新增onEnabled")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }


    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)

        // The !! throws if the framework ever passes a null context, before any state is changed.
        remoteViews = RemoteViews(context!!.packageName, R.layout.layout_widget)

        var progress = WidgetConfig.getInstance().progress
        var baseProgress = WidgetConfig.getInstance().baseProgress
        // A value of 0 is treated as unset and seeded from baseProgress plus 0 to 39, so a base of
        // 30 gives 30 to 69. Below 90 the value creeps up by 0 to 4, so 88 can become 92. From 90
        // upward it no longer changes here.
        if (progress == 0) {
            progress = baseProgress + Random().nextInt(40)
        } else if (progress < 90) {
            progress += Random().nextInt(5)
        }
        WidgetConfig.getInstance().progress = progress

        // At 70 the value uses pbHorizontal1 and the first colour, while 69 uses pbHorizontal.
        // Exactly one bar is visible, and the value is written only to that bar, on a scale of
        // 100.
        if (progress >= 70) {
            remoteViews!!.setTextViewText(R.id.tvPercent, "$progress%")
            remoteViews!!.setTextColor(R.id.tvPercent, Color.parseColor("#FF4B13"))
            remoteViews!!.setViewVisibility(R.id.pbHorizontal, View.GONE)
            remoteViews!!.setViewVisibility(R.id.pbHorizontal1, View.VISIBLE)
            remoteViews!!.setProgressBar(R.id.pbHorizontal1, 100, progress, false)
        } else {
            remoteViews!!.setTextViewText(R.id.tvPercent, "$progress%")
            remoteViews!!.setTextColor(R.id.tvPercent, Color.parseColor("#0396FF"))
            remoteViews!!.setViewVisibility(R.id.pbHorizontal, View.VISIBLE)
            remoteViews!!.setViewVisibility(R.id.pbHorizontal1, View.GONE)
            remoteViews!!.setProgressBar(R.id.pbHorizontal, 100, progress, false)

        }

        // Tapping ivClose sends updateAction to AppWidgetReceiver. All three render methods use
        // the same request code 10 and FLAG_UPDATE_CURRENT, so they share and refresh one
        // PendingIntent rather than creating a new one each time.
        val intent1 = Intent()
        intent1.setClass(context!!, AppWidgetReceiver::class.java)
        intent1.action = updateAction
        val pendingIntent2 =
            PendingIntent.getBroadcast(context, 10, intent1, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews!!.setOnClickPendingIntent(R.id.ivClose, pendingIntent2)

        // Updating by ComponentName redraws every instance of this provider, not only the
        // appWidgetIds passed in.
        val widgetName = ComponentName(context, WidgetActivity::class.java)
        appWidgetManager?.updateAppWidget(widgetName, remoteViews)

        // Each system update resets the ten-minute refresh chain, so a refresh never lands right
        // after a system update.
        scheduleNext()
    }

    /**
     * 单独更新轮训的
     */
    companion object WidgetUpdater {
        val updateAction = "net.qingtian.UPDATA_STATUS_FROM_WIDGET_START"

        /**
         * The views last sent. Each render builds them afresh, so actions don't pile up across
         * renders.
         */
        var remoteViews: RemoteViews? = null
        /**
         * This flag stops overlapping runs of startAnimation. It becomes true when either animator
         * starts and false only when the second one ends.
         */
        var animating = false

        /**
         * msg.what counts the refreshes. scheduleNext posts 1, and each handled message refreshes
         * and posts what+1 after 600000 ms. Messages 1 to 15 refresh, so there are 15 refreshes
         * with the last one about 150 minutes after scheduling. Message 16 clears the queue and
         * ends the chain.
         */
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                val what = msg.what
                if (what > 15) {
                    this.removeCallbacksAndMessages(null)
                    return
                }
                refreshFromApp()
                this.sendEmptyMessageDelayed(
                    what + 1,
                    10 * 60 * 1000.toLong()
                )
            }
        }

        /**
         * This renders the stored value without changing it, which lets each animation frame show
         * exactly the animated value. It uses the caller's context, unlike refreshFromApp.
         */
        fun updateWidget(context: Context) {
            remoteViews =
                RemoteViews(context.packageName, R.layout.layout_widget)
            val progress: Int = WidgetConfig.getInstance().progress

            if (progress >= 70) {
                remoteViews!!.setTextViewText(R.id.tvPercent, "$progress%")
                remoteViews!!.setTextColor(
                    R.id.tvPercent,
                    Color.parseColor("#FF4B13")
                )
                remoteViews!!.setViewVisibility(R.id.pbHorizontal, View.GONE)
                remoteViews!!.setViewVisibility(R.id.pbHorizontal1, View.VISIBLE)
                remoteViews!!.setProgressBar(R.id.pbHorizontal1, 100, progress, false)
            } else {
                remoteViews!!.setTextViewText(R.id.tvPercent, "$progress%")
                remoteViews!!.setTextColor(
                    R.id.tvPercent,
                    Color.parseColor("#0396FF")
                )
                remoteViews!!.setViewVisibility(R.id.pbHorizontal, View.VISIBLE)
                remoteViews!!.setViewVisibility(R.id.pbHorizontal1, View.GONE)
                remoteViews!!.setProgressBar(R.id.pbHorizontal, 100, progress, false)
            }

            val intent1 = Intent()
            intent1.setClass(context, AppWidgetReceiver::class.java)
            intent1.action = updateAction
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    10,
                    intent1,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            remoteViews!!.setOnClickPendingIntent(R.id.ivClose, pendingIntent)

            val componentName = ComponentName(
                context,
                WidgetActivity::class.java
            )
            AppWidgetManager.getInstance(context)
                .updateAppWidget(componentName, remoteViews)

        }

        /**
         * This applies the same random step as onUpdate but takes its context from
         * EasyApplication.CONTEXT, so the handler can call it without a context. It does not call
         * scheduleNext, because handleMessage posts the next message itself.
         */
        fun refreshFromApp() {
            remoteViews = RemoteViews(
                EasyApplication.CONTEXT.getPackageName(),
                R.layout.layout_widget
            )
            var progress = WidgetConfig.getInstance().progress
            val baseProgress = WidgetConfig.getInstance().baseProgress

            if (progress == 0) {
                progress = baseProgress + Random().nextInt(40)
            } else if (progress < 90) {
                progress += Random().nextInt(5)
            }

            WidgetConfig.getInstance().progress = progress

            if (progress >= 70) {
                remoteViews!!.setTextViewText(R.id.tvPercent, progress.toString() + "%")
                remoteViews!!.setTextColor(
                    R.id.tvPercent,
                    Color.parseColor("#FF4B13")
                )
                remoteViews!!.setViewVisibility(R.id.pbHorizontal, View.GONE)
                remoteViews!!.setViewVisibility(
                    R.id.pbHorizontal1,
                    View.VISIBLE
                )
                remoteViews!!.setProgressBar(R.id.pbHorizontal1, 100, progress, false)
            } else {
                remoteViews!!.setTextViewText(R.id.tvPercent, progress.toString() + "%")
                remoteViews!!.setTextColor(
                    R.id.tvPercent,
                    Color.parseColor("#0396FF")
                )
                remoteViews!!.setViewVisibility(R.id.pbHorizontal, View.VISIBLE)
                remoteViews!!.setViewVisibility(R.id.pbHorizontal1, View.GONE)
                remoteViews!!.setProgressBar(R.id.pbHorizontal, 100, progress, false)
            }

            val intent1 = Intent()
            intent1.setClass(
                EasyApplication.CONTEXT,
                AppWidgetReceiver::class.java
            )
            intent1.setAction(updateAction)

            val pendingIntent2 = PendingIntent.getBroadcast(
                EasyApplication.CONTEXT,
                10, intent1, PendingIntent.FLAG_UPDATE_CURRENT
            )
            remoteViews!!.setOnClickPendingIntent(R.id.ivClose, pendingIntent2)

            val widgetName = ComponentName(
                EasyApplication.CONTEXT,
                WidgetActivity::class.java
            )
            AppWidgetManager.getInstance(EasyApplication.CONTEXT)
                .updateAppWidget(widgetName, remoteViews)
        }


        /**
         * Two linear two-second animators run one after the other. The first goes from the stored
         * value to 0 and the second from 0 to a new target, and both write each frame into
         * WidgetConfig and redraw. ValueAnimator needs a thread with a Looper, and the listeners
         * run on that thread.
         */
        fun startAnimation(context: Context, progress: Int) {
            if (animating) {
                return
            }
            var progress = WidgetConfig.getInstance().progress
            // The first animator is built from the value before it is adjusted, so it always
            // starts from what the widget currently shows.
            var ani1 = ValueAnimator.ofInt(progress, 0).setDuration(2000)
            // Values above 70 jump to a target between 50 and 69, so 85 sweeps down to 0 and then
            // up to, for example, 63. Values from 40 to 70 drop by 0 to 2, so 70 becomes 68 to 70.
            // Values below 40 keep their target.
            if (progress > 70) {
                progress = Random().nextInt(20) + 50
            } else if (progress >= 40) {
                progress -= Random().nextInt(3)
            }
            val ani2 = ValueAnimator.ofInt(0, progress).setDuration(2000)

            ani1.setInterpolator(LinearInterpolator())
            ani2.setInterpolator(LinearInterpolator())
            // The adjusted target is copied into a val because the listeners below capture it
            // after progress has been reassigned.
            val finalProgress: Int = progress
            ani1.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    val value = valueAnimator.animatedValue as Int
                    WidgetConfig.getInstance().progress = value
                    updateWidget(context)
                }
            })
            ani1.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The rise starts only once the fall has finished, so the two sweeps never
                    // write to the progress value at the same time.
                    ani2.start()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            ani2.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                    WidgetConfig.getInstance().progress =
                        valueAnimator.animatedValue as Int
                    updateWidget(context)
                }
            })
            ani2.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    animating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Storing the target again leaves the saved value equal to it exactly,
                    // whatever the last frame reported. Clearing the flag then allows the next
                    // run.
                    WidgetConfig.getInstance().progress = finalProgress
                    animating = false
                    toast("优化完成")
                    // Restarting the chain means the next random refresh comes ten minutes after
                    // the animation, not partway through it.
                    scheduleNext()
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            ani1.start()
        }

        /**
         * Removing every pending message before posting 1 means repeated calls never stack chains.
         * Each call resets the count to a fresh run of 15 refreshes.
         */
        fun scheduleNext(){
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessageDelayed(1,10 * 60 * 1000.toLong())
        }

    }

}
