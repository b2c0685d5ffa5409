/*
 * Listens to system battery and power broadcasts for the lifetime of the view model and
 * republishes them as three LiveData streams: battery-change events, connection events and a
 * charging flag. The receiver is registered from init through the application context and
 * unregistered in onCleared. Each ACTION_BATTERY_CHANGED refreshes the shared percent field, which
 * power-connected handling later copies into its event. A connection event built before any
 * battery change therefore reports 0. Connection events come from three paths: power connected,
 * power disconnected, and every battery change, where connection is inferred from the charging
 * status.
 */
package com.cytaria.accounting.carefree.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.cytaria.accounting.carefree.bean.BatteryChangeEvent
import com.cytaria.accounting.carefree.bean.BatteryConnectEvent
import java.text.DecimalFormat

class BatteryViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * An inner class, so the receiver can write this view model's percent and LiveData fields
     * directly.
     */
    private val receiver = BatteryBroadcastReceiver()

    /**
     * The last computed level percentage. Only battery-changed handling writes it, and it stays 0
     * until the first such broadcast.
     */
    private var percent = 0

    private val batteryChangeData: MutableLiveData<BatteryChangeEvent> = MutableLiveData()

    /**
     * The getters return the MutableLiveData itself, so callers can set values on it as well as
     * observe it.
     */
    fun getBatteryChange(): MutableLiveData<BatteryChangeEvent> {
        return batteryChangeData
    }


    private val connectData: MutableLiveData<BatteryConnectEvent> = MutableLiveData()

    fun getConnect(): MutableLiveData<BatteryConnectEvent> {
        return connectData
    }


    private val chargingData: MutableLiveData<Boolean> = MutableLiveData()

    fun getCharging(): MutableLiveData<Boolean> {
        return chargingData
    }


    /**
     * ACTION_BATTERY_CHANGED is sticky, so right after registering the receiver is normally given
     * the last battery state, which fills percent early.
     */
    init {
        registerBatteryReceiver(application)
    }

    fun registerBatteryReceiver(application: Application) {
        var filter: IntentFilter = IntentFilter()
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY);
        // The receiver is registered on the application context, which outlives screens, so
        // onCleared must unregister it.
        application.registerReceiver(receiver, filter)
    }

    inner class BatteryBroadcastReceiver : BroadcastReceiver() {
        /**
         * The receiver is registered without a handler, so it runs on the main thread, where
         * LiveData.setValue may be called.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    // This broadcast carries no battery extras; they are read from the sticky
                    // ACTION_BATTERY_CHANGED.
                    val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) ?: intent
                    // A missing extra defaults to AC. A value matching none of the three types is
                    // still stored as connectType, with nothing logged.
                    val plug = battery.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
                    when (plug) {
                        BatteryManager.BATTERY_PLUGGED_AC -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                        }
                        BatteryManager.BATTERY_PLUGGED_USB -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                        }
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                        }
                        else -> {
                        }
                    }
                    val health = battery.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    val temperature = battery.getIntExtra("temperature", 0)

                    // The temperature extra is in tenths of a degree Celsius, and integer division
                    // truncates, e.g. 287 gives "28".
                    var temp: String = "" + (temperature / 10).toString()
                    var batteryConnectEvent = BatteryConnectEvent()
                    batteryConnectEvent.isConnected = true
                    batteryConnectEvent.connectType = plug
                    // This is the last known percent from an earlier battery-changed broadcast,
                    // not a value read from the intent.
                    batteryConnectEvent.percent = percent
                    batteryConnectEvent.batteryHealth = health
                    batteryConnectEvent.batteryTem = temp
                    connectData.setValue(batteryConnectEvent)
                    chargingData.setValue(true)
                }
                Intent.ACTION_POWER_DISCONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")

                    // Only the constructor argument false is supplied here. No plug type, percent,
                    // health or temperature is read on disconnect.
                    var batteryConnectEvent = BatteryConnectEvent(false)
                    connectData.setValue(batteryConnectEvent)
                    chargingData.setValue(false)
                }
                Intent.ACTION_BATTERY_CHANGED -> {

                    var batteryChangeEvent: BatteryChangeEvent = BatteryChangeEvent()
                    val voltage = intent.getIntExtra("voltage", 0)
                    var voltageStr: String =
                        DecimalFormat("#0.0").format(voltage.toDouble() / 1000) + "V"
                    batteryChangeEvent.setBatteryVoltage(voltageStr)
                    Log.d("BatteryState", "technology=" + intent.getStringExtra("technology"))
                    val temperature = intent.getIntExtra("temperature", 0)
                    Log.d("BatteryState", "temperature=" + temperature)
                    val temp: String = "" + (temperature / 10).toString()
                    batteryChangeEvent.setBatteryTem(temp)

                    val status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)
                    batteryChangeEvent.setStatus(status)
                    Log.d("BatteryState", "status=" + status)

                    val level = intent.getIntExtra("level", 0)
                    Log.d("BatteryState", "level=" + level)
                    val scale = intent.getIntExtra("scale", 0)
                    Log.d("BatteryState", "scale=" + scale)
                    // Float division gives the rounded-down share, e.g. level 45 and scale 50 give
                    // 90. With both extras missing, 0/0 is NaN, which toInt turns into 0.
                    val levelPercent = (level.toFloat() / scale * 100).toInt()
                    percent = levelPercent
                    Log.d("BatteryState", "levelPercent=" + levelPercent + "%")
                    batteryChangeEvent.percent = levelPercent
                    batteryChangeEvent.setBatteryPercent(levelPercent.toString() + "%")

                    val health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    batteryChangeEvent.batteryHealth = health
                    // The when has no else branch, so health values outside these six are stored
                    // on the event but not logged.
                    when (health) {
                        BatteryManager.BATTERY_HEALTH_COLD
                        -> Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                        BatteryManager.BATTERY_HEALTH_DEAD
                        -> Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        BatteryManager.BATTERY_HEALTH_GOOD
                        -> Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        BatteryManager.BATTERY_HEALTH_OVERHEAT
                        -> Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE
                        -> Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE
                        -> Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                    }

                    // The change event is published before the derived connection event, so
                    // observers see them in that order for each broadcast.
                    batteryChangeData.setValue(batteryChangeEvent)

                    // Also publish the connection state derived from the charging status
                    val batteryConnectEvent: BatteryConnectEvent = BatteryConnectEvent()

                    // Only BATTERY_STATUS_CHARGING counts as connected. A plugged-in battery
                    // reporting FULL or NOT_CHARGING therefore publishes isConnected false here,
                    // even after POWER_CONNECTED published true.
                    batteryConnectEvent.isConnected = status == BatteryManager.BATTERY_STATUS_CHARGING
                    batteryConnectEvent.connectType = intent.getIntExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC)
                    batteryConnectEvent.percent = percent
                    batteryConnectEvent.batteryHealth = health
                    batteryConnectEvent.batteryTem = temp

                    // chargingData is not touched on this path. Only the power connected and
                    // disconnected broadcasts change it.
                    connectData.setValue(batteryConnectEvent)

                }
                Intent.ACTION_BATTERY_LOW -> {
                    Log.d("BatteryState", "ACTION_BATTERY_LOW")
                }
                Intent.ACTION_BATTERY_OKAY -> {
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                }
                Intent.ACTION_POWER_USAGE_SUMMARY -> {
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                }

                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager", "receiver")
                }
            }

        }

    }

    override fun onCleared() {
        super.onCleared()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. Any exception is swallowed so that clearing still completes.
        try {
            getApplication<Application>().unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }

}
