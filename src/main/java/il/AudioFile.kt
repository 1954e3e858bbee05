package il

import media.MediaFile
import model.FileItem

/** A song, with the album and artist that MediaStore gives it. */
class AudioFile(item: FileItem, val album: String, val artist: String) : MediaFile(item)
