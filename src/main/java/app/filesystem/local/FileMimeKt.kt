/*
 * Helpers that map MIME types to MediaStore collection URIs, file names to MIME types, and
 * booleans to action states.
 */
package app.filesystem.local

import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import com.quavitia.tools.folder.action.data.MFileActionState
import java.util.Locale

/**
 * Only the type prefix counts: "image/png" picks the Images collection, and any other type falls
 * back to the external Files collection.
 */
fun String.convertUriWithType(): Uri {
    return when{
        this.startsWith("audio/")->{MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}
        this.startsWith("image/")->{MediaStore.Images.Media.EXTERNAL_CONTENT_URI}
        this.startsWith("video/")->{MediaStore.Video.Media.EXTERNAL_CONTENT_URI}
        else->{MediaStore.Files.getContentUri("external")}
    }

}

fun String.getTypeForName(): String {
    // A name with no dot, or with an unknown extension, yields "application/octet-stream"; "A.JPG"
    // is looked up as "jpg".
    return this.lastIndexOf('.').takeIf { it>=0 }?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(this.substring(it + 1).lowercase(Locale.getDefault()))
    }?: "application/octet-stream"
}

fun Boolean.toActionState(): MFileActionState {
    if (this) return MFileActionState.Success else return MFileActionState.Failure
}
