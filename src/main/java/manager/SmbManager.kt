package manager

import il.AudioFile
import l8.ListItem
import ll.AudioGroup
import media.MediaFile
import model.FileItem
import model.MediaItem
import ze.Entry

/** Turns the media loaders' files into the picker's rows and groups. */
object SmbManager {

    fun toFileItems(files: List<MediaFile>): List<FileItem> = files.map { it.item }

    /** One group titled [title] holding all [files]; none when there are no files. */
    fun groupItems(title: String, files: List<MediaFile>): List<MediaItem> =
        if (files.isEmpty()) emptyList() else listOf(MediaItem(title).apply { items.addAll(toFileItems(files)) })

    fun groupByAlbum(files: List<AudioFile>): List<ListItem> = group(files) { it.album }

    fun groupByArtist(files: List<AudioFile>): List<ListItem> = group(files) { it.artist }

    private fun group(files: List<AudioFile>, key: (AudioFile) -> String): List<ListItem> =
        files.groupBy(key).map { (name, songs) -> AudioGroup(name).apply { songs.forEach { items.add(Entry(it)) } } }
}
