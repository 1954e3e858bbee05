/*
 * Runnable singleton that asks FavoriteHelper to refresh favorites whenever it runs.
 */
package app.favorite.task

import com.quavitia.tools.filemanager.two.room.FavoriteHelper

object FavoriteTaskTwo : Runnable {
    override fun run() {
        FavoriteHelper.refreshFavorites()
    }
}
