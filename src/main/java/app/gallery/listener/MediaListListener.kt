/*
 * Callback that receives a list of media items after it changes.
 */
package app.gallery.listener

import com.fenvaro.photos.gallery.data.bean.MediaItem

interface MediaListListener { fun onMediaListChanged(mediaList: List<MediaItem>) }
