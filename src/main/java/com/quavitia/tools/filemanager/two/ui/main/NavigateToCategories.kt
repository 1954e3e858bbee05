/*
 * Small callables for the category tiles, each navigating the NavController it holds. Archives and
 * clean navigate only once runAfterAdReady runs the block; favorites navigates at once.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.navigation.NavController
import app.constants.NavActions
import app.filemanager.NavGraphDirections
import com.quavitia.tools.filemanager.two.helper.runAfterAdReady

/** The category tap as NavigateActionInitializer hands it on: the initializer it came from. */
class NavigateItemClickListener(val parent: NavigateActionInitializer)

class NavigateToArchives(val controller: NavController) : () -> Unit {
    override fun invoke() {
        runAfterAdReady {
            controller.navigate(NavActions.actionToArchives())
        }
    }
}

class NavigateToFavorites(val controller: NavController) : () -> Unit {
    override fun invoke() {
        controller.navigate(NavActions.actionToFavorite())
    }
}

class NavigateToClean(val controller: NavController) : () -> Unit {
    override fun invoke() {
        runAfterAdReady {
            controller.navigate(NavGraphDirections.actionToJunk())
        }
    }
}
