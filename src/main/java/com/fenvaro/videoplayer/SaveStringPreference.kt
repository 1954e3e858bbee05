/*
 * Stores the playlist string under the same preference key that PreferenceStringCollector reads,
 * replacing any earlier value.
 */
package com.fenvaro.videoplayer

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

suspend fun MutablePreferences.saveStringPreference(value: String) {
    this[stringPreferencesKey(VideoPlayerActivity.getPlaylistKey())] = value
}
