/*
 * Builds the folder page's navigation in one place, handing all three optional arguments to the
 * shared route builder.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import androidx.navigation.NavDirections
import app.files.core.common.base.ui.nav.NavRoutes

/** The folder browser at [path] under [rootPath] (the root of storage when both are null). */
object FolderDirections {
    fun actionToFolder(rootPath: String? = null, path: String? = null, title: String? = null): NavDirections =
        NavRoutes.folder(rootPath, path, title)
}
