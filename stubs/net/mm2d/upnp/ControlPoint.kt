// Stand-in for mmupnp (net.mm2d.upnp), which no registry here serves.
package net.mm2d.upnp

/**
 * Stand-in for mmupnp's control point (mmupnp is not served by the registry): SSDP search, device
 * and service descriptions over HTTP, SOAP actions. Only the members the cast code calls.
 */
interface ControlPoint {
    interface DiscoveryListener {
        fun onDiscover(device: Device)
        fun onLost(device: Device)
    }

    val deviceList: List<Device>

    fun addDiscoveryListener(listener: DiscoveryListener)
    fun removeDiscoveryListener(listener: DiscoveryListener)
    fun initialize()
    fun start()
    fun stop()
    fun terminate()
    fun search(st: String? = null)
}
