package ad

/** The screen mirroring pages' ads under this package's name. */
typealias AdManager = ads.AdManager
