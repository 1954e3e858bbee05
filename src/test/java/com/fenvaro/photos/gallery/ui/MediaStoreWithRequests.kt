/*
 * Serves reads and writes by handing them to a FakeMediaStore, while call() records each consent
 * request in the companion's requests list. A request holds its method name, the URIs from the
 * clip data and any content values, and call() answers it with an immutable PendingIntent under
 * MediaStore.EXTRA_RESULT. A test then calls approve() with a provider to act out the user's
 * agreement to the newest request, which removes or updates its rows through that provider. Every
 * instance shares the one list.
 */
package com.fenvaro.photos.gallery.ui

import android.app.PendingIntent
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.core.os.BundleCompat
import com.fenvaro.photos.gallery.data.FakeMediaStore

/**
 * The test MediaStore with the system's consent requests (trash, delete, write): each request
 * is remembered, and approve() does what the system does when the user agrees.
 */
class MediaStoreWithRequests : ContentProvider() {
    private val store = FakeMediaStore()

    class Request(val method: String, val uris: List<Uri>, val values: ContentValues?)

    override fun onCreate(): Boolean {
        // The delegate gets this provider's context here, before any call is forwarded to it.
        store.attachInfo(context, null)
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        store.query(uri, projection, selection, selectionArgs, sortOrder)

    override fun getType(uri: Uri) = store.getType(uri)

    override fun insert(uri: Uri, values: ContentValues?) = store.insert(uri, values)

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = store.delete(uri, selection, selectionArgs)

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) =
        store.update(uri, values, selection, selectionArgs)

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val clip = extras?.let { BundleCompat.getParcelable(it, "clip_data", ClipData::class.java) }
        // With no clip the range is empty, so clip!! is reached only when a clip exists; the URIs
        // keep the clip's item order.
        val uris = (0 until (clip?.itemCount ?: 0)).map { clip!!.getItemAt(it).uri }
        val values = extras?.let { BundleCompat.getParcelable(it, "content_values", ContentValues::class.java) }
        requests.add(Request(method, uris, values))
        // The request code is the list size after adding: 1 for the first request, 2 for the next.
        // Each request therefore gets its own PendingIntent, rather than one matched to an earlier
        // identical intent.
        val consent = PendingIntent.getActivity(context, requests.size, Intent("test.CONSENT"), PendingIntent.FLAG_IMMUTABLE)
        return Bundle().apply { putParcelable(MediaStore.EXTRA_RESULT, consent) }
    }

    companion object {
        val requests = mutableListOf<Request>()

        /** The user agrees to the last request: trash and write requests change the rows, delete requests remove them. */
        fun approve(provider: ContentProvider): Request {
            // Requests are approved newest first; an empty list makes removeAt(-1) throw.
            val request = requests.removeAt(requests.lastIndex)
            for (uri in request.uris) {
                when {
                    // A method name containing delete always removes the rows, even when values
                    // came with it. Otherwise only non-empty values update, and a request with
                    // neither changes nothing.
                    request.method.contains("delete") -> provider.delete(uri, null, null)
                    request.values != null && request.values.size() > 0 -> provider.update(uri, request.values, null, null)
                }
            }
            return request
        }
    }
}
