package holder

/** The file being cast under this package's name. */
typealias MediaHolder = media.MediaHolder
