package com.fenvaro.video.videoplayercore.player

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The player's own settings: the last played video of the library and of the vault, the play list. */
val Context.playerDataStore: DataStore<Preferences> by preferencesDataStore(name = "video_player")
