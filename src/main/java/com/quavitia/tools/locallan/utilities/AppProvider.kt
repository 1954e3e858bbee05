/*
 * Reaches the Application through the utilcode Utils holder and derives from it the app's folder
 * name and a plain context; each call reads it afresh.
 */
package com.quavitia.tools.locallan.utilities

import android.app.Application
import com.blankj.utilcode.util.Utils

/** The application, for the LAN code that has no context at hand. */
object AppProvider {
    fun app(): Application = Utils.getApp()
}

object AppFolderUtils {
    /** The folder the app keeps its files under, named after the app. */
    fun getAppFolderName(): String = AppProvider.app().applicationInfo.loadLabel(AppProvider.app().packageManager).toString()
}

/** The application context, as SmbUtils asks for it. */
object MoveCallback {
    fun getContext(): android.content.Context = AppProvider.app()
}
