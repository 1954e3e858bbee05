/*
 * Builds folder-browser routes. build with a null path gives the folder route with all arguments
 * null; any other path, even an empty one, goes to NavActions.build for its parent folder.
 * toDirectory and DirectoryArgsBuilder.build pass their three values straight through as root,
 * path and title.
 */
package app.favorite.task

import androidx.navigation.NavDirections
import app.constants.NavActions
import app.files.core.common.base.ui.nav.NavRoutes

/** Routes into the folder browser: the root of storage, or the folder that holds a file, showing it. */
object DirectoryNavigation {
    /** The folder that holds [path], showing that file ([type] is its media type); with no path the root of storage. */
    fun build(name: String = "", path: String? = null, type: Int = 0): NavDirections =
        if (path == null) NavRoutes.folder() else NavActions.build(name, path)

    fun toDirectory(rootPath: String?, relativePath: String?, entryName: String?): NavDirections =
        NavRoutes.folder(rootPath, relativePath, entryName)

    object DirectoryArgsBuilder {
        fun build(parentPath: String?, selectFullPath: String?, selectName: String?): NavDirections =
            NavRoutes.folder(parentPath, selectFullPath, selectName)
    }
}
