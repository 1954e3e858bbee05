/*
 * Decides favorite status by looking up an item's path in FavoriteHelper: sourceDir for apps, data
 * for media and the full path for file nodes. favoriteStatusOf folds statusOf over a selection
 * into one FavoriteStatus.
 */
package app.convert

import app.filesystem.local.FileNode
import com.quavitia.tools.filemanager.two.room.FavoriteHelper
import com.quavitia.tools.filemanager.two.room.FavoriteStatus

typealias FavoriteNotify = () -> Unit

/**
 * Empty or mixed selections give SomeAreSomeNot. For example, two favorites and one non-favorite
 * yield All, then NotAtAll, so the loop returns SomeAreSomeNot.
 */
fun <E> Collection<E>.favoriteStatusOf(): FavoriteStatus {
    if (this.isEmpty()) return FavoriteStatus.SomeAreSomeNot
    val baseType = statusOf(first())
    if (baseType == FavoriteStatus.SomeAreSomeNot) return baseType
    this.forEach {
        if (baseType != statusOf(it)) {
            return FavoriteStatus.SomeAreSomeNot
        }
    }
    return baseType
}

fun statusOf(e: Any?): FavoriteStatus {
    // Items that cannot be favorites have no definite status
    if (e !is FileNode && e !is AppInfo && e !is MediaItem2) return FavoriteStatus.SomeAreSomeNot
    return if ((e is FileNode && e.isFileFavorite()) ||
        (e is AppInfo && e.isAppFavorite()) ||
        (e is MediaItem2 && e.isMediaFavorite())
    ) {
        FavoriteStatus.All
    } else {
        FavoriteStatus.NotAtAll
    }
}

fun AppInfo.getAppInfoFavoriteId(): Long? {
    return FavoriteHelper.getFavoriteId(this.sourceDir)
}

fun AppInfo.isAppFavorite(): Boolean {
    return FavoriteHelper.isFavorite(this.sourceDir)
}

fun MediaItem2.getMediaFavoriteId(): Long? {
    return FavoriteHelper.getFavoriteId(this.data)
}

fun MediaItem2.isMediaFavorite(): Boolean {
    // RecycleItem media never count as favorites, even when their path is recorded.
    if (this is RecycleItem) return false
    return FavoriteHelper.isFavorite(this.data)
}

fun FileNode.getFileFavoriteId(): Long? {
    return FavoriteHelper.getFavoriteId(this.getFullPath())
}

fun FileNode.isFileFavorite(): Boolean {
    return FavoriteHelper.isFavorite(this.getFullPath())
}
