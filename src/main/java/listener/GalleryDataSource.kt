package listener

import android.view.View

/** The buttons of the selection bottom bar. */
interface GalleryDataSource {
    fun onMoveClick() {}
    fun onCollageClick() {}
    fun onMoreClick(anchor: View) {}
    fun onDeleteClick() {}
    fun onRenameClick() {}
    fun onShareClick() {}
    fun onFavoriteClick(favorite: Boolean) {}
    fun onDecryptClick() {}
    fun onRecoverClick() {}
    fun onSelectAllClick() {}
}
