package media

import android.content.Context
import android.media.MediaMetadataRetriever
import com.fenvaro.ui.cast.data.bean.MediaBean
import java.io.File

/**
 * The file being cast, shared by the cast screens. Callers name it also as rd.MediaHolder and
 * holder.MediaHolder.
 */
object MediaHolder {
    @get:JvmName("media")
    @set:JvmName("media")
    var media: MediaBean? = null

    fun getMedia() = media
    fun setMedia(media: MediaBean?) {
        this.media = media
    }

    fun getCurrentMedia() = media
    fun setCurrentMedia(media: MediaBean?) = setMedia(media)

    /** The file at [path] with its size and, for audio and video, its duration and artist. */
    fun createMedia(context: Context, path: String?): MediaBean? {
        if (path.isNullOrEmpty()) return null
        val file = File(path)
        var duration = 0L
        var artist: String? = null
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(path)
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST)
        } catch (e: RuntimeException) {
            // an image, or a file the retriever cannot read: no duration
        } finally {
            retriever.release()
        }
        return MediaBean(file.name, artist, path, duration, file.length(), uniqueKey = path)
    }
}
