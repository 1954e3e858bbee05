/*
 * Starts the Mobile Ads SDK on the main thread. When the AdsApplication enables test devices, the
 * MD5 of the device's ANDROID_ID, in uppercase hex, is registered as a test device before
 * initialization, and the SDK's mute state is then copied from the application.
 */
package com.fenvaro.promotion.ads.admob.ext

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import utils.getApplication
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import ads.AdsApplication

/**
 * Returns an empty string unless the application is an AdsApplication with test devices enabled.
 */
private fun Context.getHashedDeviceId(): String {
    val application = this.getApplication()
    return if (application is AdsApplication && application.isTestDeviceEnabled()) {
        val androidId: String =
            Settings.Secure.getString(this.contentResolver, Settings.Secure.ANDROID_ID)!!
        md5Hex(androidId).uppercase()
    } else
        ""
}

@OptIn(DelicateCoroutinesApi::class)
fun Context.initAdmobAds() {
    val context = this
    GlobalScope.launch(context = Dispatchers.Main) {
        val testDeviceId: String = context.getHashedDeviceId()
        if (!TextUtils.isEmpty(testDeviceId)) {
            val requestConfiguration = RequestConfiguration.Builder()
                .setTestDeviceIds(arrayListOf(testDeviceId))
                .build()
            MobileAds.setRequestConfiguration(requestConfiguration)
        }
        val application = context.getApplication()
        // Stays unmuted unless an AdsApplication asks for muting.
        var isMuted = false
        if (application is AdsApplication && application.isMuted()) {
            isMuted = true
        }
        MobileAds.initialize(context)
        MobileAds.setAppMuted(isMuted)

    }
}

/**
 * Each byte is masked to 0–255 and left-padded to two hex digits, so 0x0A becomes "0a". If MD5 is
 * unavailable, an empty string is returned, which initAdmobAds treats as no test device.
 */
private fun md5Hex(data: String): String {
    try {
        val md5 = MessageDigest.getInstance("MD5")
        md5.update(data.toByteArray())
        val messageDigest = md5.digest()
        val hexString = StringBuilder()
        for (b in messageDigest) {
            var h = Integer.toHexString(0xFF and b.toInt())
            while (h.length < 2)
                h = "0$h"
            hexString.append(h)
        }
        return hexString.toString()

    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return ""
}
