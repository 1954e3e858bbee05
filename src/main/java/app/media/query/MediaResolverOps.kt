/*
 * Contract to sync and copy media records through a resolver and DAO, each returning Boolean.
 */
package app.media.query

import android.content.ContentResolver
import app.gallery.data.dao.MediaDao

interface MediaResolverOps {
    fun syncMediaRecords(resolver: ContentResolver, dao: MediaDao): Boolean
    fun copyMediaRecords(resolver: ContentResolver, dao: MediaDao): Boolean
}
