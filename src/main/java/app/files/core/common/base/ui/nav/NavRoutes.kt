/*
 * Defines NavRoute, a data class that implements NavDirections from an action id and an argument
 * bundle. NavRoutes builds the folder-browser route and forwards to the cleaner routes. folder
 * puts rootPath, path and title under those bundle keys, nulls included.
 */
package app.files.core.common.base.ui.nav

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import app.filemanager.NavGraphDirections
import com.quavitia.tools.filemanager.two.R

/** A move to another screen of the main navigation graph: an action id and its arguments. */
data class NavRoute(override val actionId: Int, override val arguments: Bundle = Bundle()) : NavDirections

/** The routes of the main graph that lead into the folder browser and the cleaner. */
object NavRoutes {

    /** The folder browser at [folderPath] (the root of storage when null), showing [currentFilePath]. */
    fun folder(rootPath: String? = null, path: String? = null, title: String? = null): NavDirections =
        NavRoute(R.id.action_to_folder, bundleOf("rootPath" to rootPath, "path" to path, "title" to title))

    /**
     * Passes folderPath as rootPath, and the current file as path, or the folder itself when the
     * file is null. The title stays null.
     */
    fun fileList(folderPath: String, currentFilePath: String?): NavDirections = folder(folderPath, currentFilePath ?: folderPath)

    fun boost(): NavDirections = NavGraphDirections.actionToBoost()

    fun largeFiles(): NavDirections = NavGraphDirections.actionToLarge()
}
