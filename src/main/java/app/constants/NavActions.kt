/*
 * Builds the navigation moves from the main screen's categories. Each category is a NavRoute that
 * carries only its action id and an empty argument bundle. build opens the parent folder of the
 * given path and passes the full path and the name along as the selection. A path with no parent
 * passes a null root.
 */
package app.constants

import androidx.navigation.NavDirections
import app.files.core.common.base.ui.nav.NavRoute
import app.files.core.common.base.ui.nav.NavRoutes
import com.quavitia.tools.filemanager.two.R
import java.io.File

/** The main screen's category routes. */
object NavActions {
    fun actionToAudio(): NavDirections = NavRoute(R.id.action_to_audio)

    fun actionToDocuments(): NavDirections = NavRoute(R.id.action_to_documents)

    fun actionToApks(): NavDirections = NavRoute(R.id.action_to_apks)

    fun actionToArchives(): NavDirections = NavRoute(R.id.action_to_archives)

    fun actionToRecent(): NavDirections = NavRoute(R.id.action_to_recent)

    fun actionToFavorite(): NavDirections = NavRoute(R.id.action_to_favorite)

    fun actionToRecycle(): NavDirections = NavRoute(R.id.action_to_recycle)

    /** The folder that holds the file at [path] (named [name]), showing that file. */
    fun build(name: String, path: String): NavDirections = NavRoutes.folder(File(path).parent, path, name)
}
