package data

/** A picked audio file; albumArtIndex is its album's id (0 none, -1 art failed to load). */
class AudioInfo(var albumArtIndex: Int = 0) : TransferData()
