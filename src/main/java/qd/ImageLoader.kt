package qd

/** The picture loader under this package's name. */
typealias ImageLoader = image.ImageLoader
