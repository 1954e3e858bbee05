package storage

/** The zip tool's file helpers under this package's name. */
typealias FileUtils = util.FileUtils
