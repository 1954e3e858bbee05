package com.quavitia.tools.filemanager.two.ui.media

import androidx.navigation.NavDirections
import app.files.core.common.base.ui.nav.NavRoutes

object FavoritePaperFragmentDirections {
    /** The folder browser at [path], e.g. the folder an archive was extracted to. */
    fun actionToPath(rootPath: String?, path: String?, title: String? = null): NavDirections =
        NavRoutes.folder(rootPath, path, title)
}
