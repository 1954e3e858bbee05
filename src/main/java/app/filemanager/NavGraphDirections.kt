/*
 * Creates the cleaner routes as NavRoutes that carry only a graph action id and an empty bundle.
 * NavRoutes.boost and largeFiles build theirs through here.
 */
package app.filemanager

import androidx.navigation.NavDirections
import app.files.core.common.base.ui.nav.NavRoute
import com.quavitia.tools.filemanager.two.R

/** The main graph's global actions into the cleaner. */
object NavGraphDirections {
    fun actionToJunk(): NavDirections = NavRoute(R.id.action_to_junk)

    fun actionToLarge(): NavDirections = NavRoute(R.id.action_to_large)

    fun actionToBoost(): NavDirections = NavRoute(R.id.action_to_boost)
}
