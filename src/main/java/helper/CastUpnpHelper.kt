package helper

/** The UPnP lookups under this package's name. */
typealias CastUpnpHelper = util.CastUpnpHelper
