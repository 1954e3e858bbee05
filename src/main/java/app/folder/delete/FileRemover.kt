/*
 * Keeps the ItemStore cache in step with deletions, using the id parsed from the URI as the key.
 * deleteIf marks that id deleted only when the action returns true. deleteFromCache removes both
 * the item and the entry unconditionally.
 */
package app.folder.delete

import android.content.ContentUris
import android.net.Uri
import app.folder.action.cache.store.ItemStore

object FileRemover {

    fun deleteIf(uri: Uri, deleteAction: () -> Boolean) {
        if (deleteAction()) {
            val fileId = ContentUris.parseId(uri)
            ItemStore.AppContext.getInstance().markDeleted(fileId)
        }
    }

    fun deleteFromCache(uri: Uri) {
        val fileId = ContentUris.parseId(uri)
        ItemStore.AppContext.getInstance().removeItem(fileId)
        ItemStore.AppContext.getInstance().removeEntry(fileId)
    }

}
