/*
 * Extension functions on uri lists that call CGallery's favorite operations with no callback.
 * Top-level twins with their own JVM names serve Java callers.
 */
package app.shared.core.feature.files.ui.favorite

import android.content.Context
import android.net.Uri
import com.fenvaro.photos.gallery.CGallery

/** Adds the media at these uris to the gallery's favorites. */
fun List<Uri>.addFavorite(context: Context) = CGallery.addToFavorite(context, this, null)

/** Takes the media at these uris out of the gallery's favorites. */
fun List<Uri>.cancelFavorite(context: Context) = CGallery.cancelFavorite(context, this, null)

/**
 * The extension above also compiles to a static method taking a list and a context, so without
 * this name the two would clash in the class file.
 */
@JvmName("addFavoriteUris")
fun addFavorite(uris: List<Uri>, context: Context) = uris.addFavorite(context)

@JvmName("cancelFavoriteUris")
fun cancelFavorite(uris: List<Uri>, context: Context) = uris.cancelFavorite(context)
