/*
 * Persists a PIN string under the key encrypt_pwd and an integer theme mode under theme_mode in
 * the Context's DataStore preferences. Each value has a background save, a Flow getter that emits
 * again on every change, and a suspend getter that reads the current value once.
 */
package com.fenvaro.videolibrary.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object DataStoreUtils {

    @JvmStatic
    fun savePinSuccess(context: Context,pwd:String) {
        // The write runs in a new MainScope on the IO dispatcher, so this returns before the edit
        // finishes and an immediate read may still see the old value.
        MainScope().launch(Dispatchers.IO) {
            context.dataStore.edit {preference ->  
                val key=stringPreferencesKey("encrypt_pwd")
                preference[key]=pwd
            }
        }
    }

    fun getPinSuccess(context: Context): Flow<String> {
        val key=stringPreferencesKey("encrypt_pwd")
        return context.dataStore.data
            .map { preference ->  
                preference[key]?:""
            }
    }

    suspend fun getPinSuccessDirect(context: Context):String {
        val key=stringPreferencesKey("encrypt_pwd")
        return context.dataStore.data
            .map { preference ->  
                preference[key]?:""
            }.first()
    }


    /**
     * 保存主题模式
     */

    @JvmStatic
    fun saveThemeMode(context: Context,themeMode:Int) {
        MainScope().launch(Dispatchers.IO) {
            context.dataStore.edit {preference ->
                val key=intPreferencesKey("theme_mode")
                preference[key]= themeMode
            }
        }
    }

    /**
     * 获取主题模式
     */

    fun getThemeMode(context: Context): Flow<Int> {
        val key=intPreferencesKey("theme_mode")
        return context.dataStore.data
            .map {  preference ->  
                preference[key]?:-999
            }
    }

    suspend fun getThemeModeDirect(context: Context):Int {
        val key=intPreferencesKey("theme_mode")
        return context.dataStore.data
            .map {  preference ->  
                preference[key]?:-999
            }.first()
    }
}
