// Stand-in for mmupnp (net.mm2d.upnp), which no registry here serves: see ControlPoint.kt.
package net.mm2d.upnp

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Sends M-SEARCH for media renderers, reads the answers' LOCATION, loads each new device's
 * description and reports it once. A device that answered before and no longer answers three
 * searches in a row is reported lost.
 */
internal class SsdpControlPoint(private val target: InetSocketAddress) : ControlPoint {

    private val listeners = CopyOnWriteArrayList<ControlPoint.DiscoveryListener>()
    private val devices = ConcurrentHashMap<String, Device>()
    private val missed = ConcurrentHashMap<String, Int>()
    private val loading = ConcurrentHashMap.newKeySet<String>()
    private var executor = Executors.newCachedThreadPool()
    @Volatile
    private var running = false

    override val deviceList: List<Device> get() = devices.values.toList()

    override fun addDiscoveryListener(listener: ControlPoint.DiscoveryListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeDiscoveryListener(listener: ControlPoint.DiscoveryListener) {
        listeners.remove(listener)
    }

    /**
     * Does nothing here, so calling start alone is enough to make search work.
     */
    override fun initialize() {}

    override fun start() {
        if (executor.isShutdown) executor = Executors.newCachedThreadPool()
        running = true
    }

    override fun stop() {
        running = false
    }

    override fun terminate() {
        stop()
        executor.shutdownNow()
        devices.clear()
    }

    override fun search(st: String?) {
        if (!running) return
        // A null target searches only for media renderers here, unlike mmupnp, where null searches
        // with ssdp:all.
        executor.execute { searchOnce(st ?: "urn:schemas-upnp-org:device:MediaRenderer:1") }
    }

    private fun searchOnce(st: String) {
        val answered = HashSet<String>()
        try {
            DatagramSocket().use { socket ->
                socket.soTimeout = 800
                val request = "M-SEARCH * HTTP/1.1\r\nHOST: ${target.hostString}:${target.port}\r\n" +
                    "MAN: \"ssdp:discover\"\r\nMX: 1\r\nST: $st\r\n\r\n"
                val bytes = request.toByteArray()
                socket.send(DatagramPacket(bytes, bytes.size, target))
                val buffer = ByteArray(2048)
                while (true) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        socket.receive(packet)
                    } catch (e: SocketTimeoutException) {
                        break
                    }
                    val headers = String(packet.data, 0, packet.length).split("\r\n")
                        .mapNotNull { line -> line.indexOf(':').takeIf { it > 0 }?.let { line.substring(0, it).trim().uppercase() to line.substring(it + 1).trim() } }
                        .toMap()
                    val location = headers["LOCATION"] ?: continue
                    answered.add(location)
                    if (devices.values.none { it.location == location } && loading.add(location)) {
                        executor.execute { load(location) }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // No NOTIFY messages are received here, so an ssdp:byebye is never seen, unlike mmupnp,
        // which reports a device lost when it says byebye. A device is lost only after three
        // searches in a row go unanswered.
        for (device in devices.values) {
            if (device.location in answered) missed.remove(device.udn)
            else if ((missed.merge(device.udn, 1, Int::plus) ?: 0) >= 3) lose(device)
        }
    }

    private fun load(location: String) {
        try {
            val device = Device.load(URL(location))
            if (running && devices.putIfAbsent(device.udn, device) == null) {
                listeners.forEach { it.onDiscover(device) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            loading.remove(location)
        }
    }

    private fun lose(device: Device) {
        missed.remove(device.udn)
        if (devices.remove(device.udn) != null) listeners.forEach { it.onLost(device) }
    }
}
