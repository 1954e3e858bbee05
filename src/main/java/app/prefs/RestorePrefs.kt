package app.prefs

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// 数据持久化配置文件名
private const val DS_NAME = "restore"

// 回收站恢复视频列表
private const val DS_RECYCLE_BIN_RESTORE_LIST = "recycle_bin_restore_list"

// 回收站恢复视频是否完成
private const val DS_RECYCLE_BIN_RESTORE_COMPLETED = "recycle_bin_restore_completed"

// 私密恢复视频列表
private const val DS_PRIVATE_RESTORE_LIST = "private_restore_list"

// 私密恢复视频是否完成
private const val DS_PRIVATE_RESTORE_COMPLETED = "private_restore_completed"

// Context.dataStore扩展属性，用于获取DataStore实例
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = DS_NAME)
