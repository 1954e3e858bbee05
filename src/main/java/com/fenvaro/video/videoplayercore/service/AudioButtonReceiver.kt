/*
 * Forwards media button broadcasts to androidx MediaButtonReceiver, printing and swallowing any
 * IllegalStateException it throws instead of letting the receiver crash.
 */
package com.fenvaro.video.videoplayercore.service

import android.content.Context
import android.content.Intent

import androidx.media.session.MediaButtonReceiver

class AudioButtonReceiver: MediaButtonReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        try {
            super.onReceive(context, intent)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } }
}
