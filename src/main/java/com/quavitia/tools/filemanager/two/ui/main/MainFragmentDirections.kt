/*
 * Builds the navigation targets the main screen opens: the search screen, with its text packed
 * into an argument bundle, and the folder browser, taken from the shared route helpers.
 */
package com.quavitia.tools.filemanager.two.ui.main

import androidx.core.os.bundleOf
import androidx.navigation.NavDirections
import app.files.core.common.base.ui.nav.NavRoute
import app.files.core.common.base.ui.nav.NavRoutes
import com.quavitia.tools.filemanager.two.R

object MainFragmentDirections {
    /** The search screen, searching for [searchText]. */
    fun actionMainToSearch(searchText: String): NavDirections =
        NavRoute(R.id.action_main_to_search, bundleOf(SEARCH_TEXT to searchText))

    /** The folder browser at the root of storage. */
    fun actionMainToStorage(): NavDirections = NavRoutes.folder()

    /**
     * The bundle key that actionMainToSearch stores the search text under.
     */
    const val SEARCH_TEXT = "searchText"
}
