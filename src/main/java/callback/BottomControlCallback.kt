/*
 * Every button handler defaults to doing nothing, so an implementer overrides only the buttons its
 * bar shows, and must still implement the GalleryDataSource members it extends.
 */
package callback

import listener.GalleryDataSource

/**
 * The buttons of a detail screen's bottom bar, and of the selection bar of the recycle bin and
 * the private album.
 */
interface BottomControlCallback : GalleryDataSource {
    fun onEditClick() {}
    fun onInfoClick() {}
    fun onFavoriteClick() {}
    fun onSelectAllChanged(isAllSelected: Boolean) {}
    fun onScreenFlipClick() {}
    fun onSlideshowClick() {}
    fun onRotateClick() {}
    fun onTrashClick() {}
}
