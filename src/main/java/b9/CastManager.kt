package b9

/** The cast session under this package's name. */
typealias CastManager = manager.CastManager
