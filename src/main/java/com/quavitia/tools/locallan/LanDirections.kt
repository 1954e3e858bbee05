/*
 * Navigation routes and arguments for the LAN screens. Each factory wraps an action id and a title
 * in one data class. ServerDetailsFragmentArgs reads that title back from the destination's bundle
 * under the same "title" key, so the key must match on both sides.
 */
package com.quavitia.tools.locallan

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections

// The routes of the LAN screens in the navigation graph, as Safe Args would write them: both
// actions open ServerDetailsFragment with the title it shows.

private data class ActionToServerDetails(override val actionId: Int, val title: String) : NavDirections {
    /**
     * Built anew on each read from the title held in the object.
     */
    override val arguments: Bundle get() = Bundle().apply { putString("title", title) }
}

class LocalLanFragmentDirections private constructor() {
    companion object {
        fun actionToServerDetail(title: String): NavDirections = ActionToServerDetails(R.id.action_to_server_detail, title)
    }
}

class ServerDetailsFragmentDirections private constructor() {
    companion object {
        fun actionToDetail(title: String): NavDirections = ActionToServerDetails(R.id.action_to_detail, title)
    }
}

data class ServerDetailsFragmentArgs(val title: String) : NavArgs {
    fun toBundle() = Bundle().apply { putString("title", title) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ServerDetailsFragmentArgs {
            bundle.classLoader = ServerDetailsFragmentArgs::class.java.classLoader
            // The key must be present; a present key that holds null becomes an empty title.
            require(bundle.containsKey("title")) { "Required argument \"title\" is missing and does not have an android:defaultValue" }
            return ServerDetailsFragmentArgs(bundle.getString("title") ?: "")
        }
    }
}
