/*
 * Contract for removing media records through a content resolver and DAO.
 */
package app.media.query

import android.content.ContentResolver
import app.gallery.data.dao.MediaDao

interface MediaResolverCheck {
    fun removeMediaRecords(resolver: ContentResolver, dao: MediaDao): Boolean
}
