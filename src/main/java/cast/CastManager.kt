package cast

/** The cast session under this package's name. */
typealias CastManager = manager.CastManager
