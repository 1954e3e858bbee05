/*
 * Holds one app list per app-manager filter. Each list starts empty and is replaced as a whole,
 * since the List type is read-only.
 */
package app.filemanager.adapter

import app.convert.AppInfo

/** The app manager's lists, one for each filter. */
class AppData {
    var installAppInfoList: List<AppInfo> = emptyList()
    var userAppInfoList: List<AppInfo> = emptyList()
    var systemAppInfoList: List<AppInfo> = emptyList()
    var commonAPPInfoList: List<AppInfo> = emptyList()
    var longTimeNotUsedList: List<AppInfo> = emptyList()
}
