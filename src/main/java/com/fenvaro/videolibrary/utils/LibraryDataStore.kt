package com.fenvaro.videolibrary.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The video library's settings: the vault's PIN and the theme. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "video_library")
