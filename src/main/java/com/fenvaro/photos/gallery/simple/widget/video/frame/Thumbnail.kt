/*
 * Glide load model: a video URI, a frame time, fixed 200×200 size.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.net.Uri

class Thumbnail(
    var mUri: Uri,
    var currentThumbTimeUs: Long
) {
    val width = 200
    val height = 200
}
