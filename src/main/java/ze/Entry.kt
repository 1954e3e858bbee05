package ze

import il.AudioFile
import l8.ListItem
import model.FileItem

/** A song's row in the music tab. */
class Entry(val audio: AudioFile) : ListItem {
    override val itemType get() = 3
    override val file: FileItem get() = audio.item
}
