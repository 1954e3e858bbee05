package upnp

/** The UPnP lookups under this package's name. */
typealias CastUpnpHelper = util.CastUpnpHelper
