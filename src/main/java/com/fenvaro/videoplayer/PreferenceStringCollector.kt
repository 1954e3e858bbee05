/*
 * Turns each Preferences snapshot from upstream into the stored playlist string and emits it
 * downstream. It emits an empty string when the key is absent.
 */
package com.fenvaro.videoplayer

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class PreferenceStringCollector<T>(private val downstream: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val positionKey = stringPreferencesKey(VideoPlayerActivity.getPlaylistKey())// 保存播放列表
        // Upstream must emit Preferences, because any other value makes this cast throw
        // ClassCastException.
        val positionValue = (value as Preferences)[positionKey]
        downstream.emit(positionValue ?: "")
    }
}
