// Stand-in for mmupnp (net.mm2d.upnp), which no registry here serves: see ControlPoint.kt.
package net.mm2d.upnp

import org.w3c.dom.Element
import java.net.URL

/** A UPnP device as its description tells it: names, UDN and services. */
class Device internal constructor(
    val location: String,
    val udn: String,
    val friendlyName: String,
    val deviceType: String,
    val serialNumber: String?,
    val serviceList: List<Service>
) {
    val ipAddress: String get() = URL(location).host

    fun findServiceById(id: String): Service? = serviceList.firstOrNull { it.serviceId == id }

    fun findServiceByType(type: String): Service? = serviceList.firstOrNull { it.serviceType == type }

    override fun equals(other: Any?) = other is Device && other.udn == udn

    override fun hashCode() = udn.hashCode()

    override fun toString() = "$friendlyName ($udn)"

    companion object {
        internal fun load(location: URL): Device {
            val root = Xml.parse(Http.get(location))
            val device = Xml.child(root, "device") ?: throw IllegalStateException("no device in $location")
            // Only the root device's services are read here, and an embedded deviceList is
            // skipped, while mmupnp also builds embedded devices as child devices.
            val services = Xml.child(device, "serviceList")?.let { Xml.children(it, "service") } ?: emptyList()
            return Device(
                location.toString(), Xml.text(device, "UDN"), Xml.text(device, "friendlyName"),
                Xml.text(device, "deviceType"), Xml.child(device, "serialNumber")?.textContent?.trim(),
                services.map { Service.load(location, it) }
            )
        }
    }
}

internal object Xml {
    fun parse(text: String): Element {
        val factory = javax.xml.parsers.DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
        return factory.newDocumentBuilder().parse(org.xml.sax.InputSource(java.io.StringReader(text))).documentElement
    }

    fun children(parent: Element, name: String): List<Element> {
        val list = ArrayList<Element>()
        val nodes = parent.childNodes
        for (i in 0 until nodes.length) {
            val node = nodes.item(i)
            if (node is Element && (node.localName ?: node.nodeName) == name) list.add(node)
        }
        return list
    }

    fun child(parent: Element, name: String): Element? = children(parent, name).firstOrNull()

    fun text(parent: Element, name: String): String = child(parent, name)?.textContent?.trim() ?: ""
}

internal object Http {
    fun get(url: URL): String {
        val connection = url.openConnection() as java.net.HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
