// Stand-in for mmupnp (net.mm2d.upnp), which no registry here serves: see ControlPoint.kt.
package net.mm2d.upnp

import java.net.InetSocketAddress

/** Builds the stand-in control point (see [ControlPoint]). */
object ControlPointFactory {

    /**
     * Where M-SEARCH requests go: the SSDP multicast group unless the system property
     * `upnp.ssdp.address` (host:port) points the search at one host, such as a renderer on this machine.
     */
    fun searchAddress(): InetSocketAddress {
        val setting = System.getProperty("upnp.ssdp.address") ?: "239.255.255.250:1900"
        return InetSocketAddress(setting.substringBeforeLast(':'), setting.substringAfterLast(':').toInt())
    }

    class Builder {
        fun build(): ControlPoint = SsdpControlPoint(searchAddress())
    }

    fun builder() = Builder()
}
