/*
 * Sets Glide's default image decoding once for the app. applyOptions picks RGB_565 on devices that
 * report low RAM and ARGB_8888 otherwise. swap then applies that format, turns off hardware
 * bitmaps and installs the options as Glide's defaults.
 */
package com.cytaria.accounting.carefree.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MyGlideModule : AppGlideModule() {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        requestOptions.swap(if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888, builder)
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.swap(format: DecodeFormat, builder: GlideBuilder) {
        //设置图片显示格式
        format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    /**
     * Returning false makes Glide skip looking up modules declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

}
