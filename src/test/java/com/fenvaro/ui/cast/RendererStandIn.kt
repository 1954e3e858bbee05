/*
 * Serves on loopback a UPnP media renderer's device description, two service descriptions built
 * from the action tables, and SOAP control endpoints. Each control request is parsed, its action
 * name is logged, and act() handles it under the instance lock, keeping transport state, a
 * clock-driven position, volume and mute. Setting a URI starts a background fetch whose bytes land
 * in fetched. The nested Ssdp class answers discovery searches with the location of each renderer
 * that is running. Tests read these fields from their own thread while server threads write them.
 */
package com.fenvaro.ui.cast

import fi.iki.elonen.NanoHTTPD
import java.io.StringReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.net.URL
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element
import org.xml.sax.InputSource

/**
 * Stand-in for a DLNA media renderer (a device), on loopback only: its description and services
 * over HTTP, the AVTransport and RenderingControl actions the cast code sends, and a fetch of each
 * media URL it is given. Playback is a clock: the position runs while PLAYING, to [durationMillis].
 */
class RendererStandIn(val friendlyName: String, val udn: String) : NanoHTTPD("127.0.0.1", 0) {
    /**
     * Uses the AVTransport state names; stays NO_MEDIA_PRESENT until a URI is set.
     */
    @Volatile var state = "NO_MEDIA_PRESENT"
    @Volatile var uri: String? = null
    @Volatile var fetched: ByteArray? = null
    @Volatile var volume = 10
    @Volatile var mute = false
    /**
     * Every control action name is logged, unknown ones too. The list is synchronized because
     * server threads add to it while the test reads it.
     */
    val actions: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())
    /**
     * Reported as TrackDuration and MediaDuration, and caps the running position.
     */
    var durationMillis = 60_000L
    /**
     * Position in ms as of the last change, and playingSince the wall-clock time playing last
     * began; act() changes both only under the instance lock.
     */
    private var position = 0L
    private var playingSince = 0L

    /**
     * Built on each read from the bound port, so the responder always advertises the current one.
     */
    val location get() = "http://127.0.0.1:$listeningPort/description.xml"

    init {
        // The server runs as soon as the object exists, on daemon threads.
        start(SOCKET_READ_TIMEOUT, true)
    }

    override fun serve(session: IHTTPSession): Response = when (session.uri) {
        "/description.xml" -> xml(description())
        "/avt.xml" -> xml(scpd(AVT_ACTIONS, AVT_VARIABLES))
        "/rc.xml" -> xml(scpd(RC_ACTIONS, ""))
        "/avt/control", "/rc/control" -> control(session)
        else -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "")
    }

    private fun xml(text: String) = newFixedLengthResponse(Response.Status.OK, "text/xml", text)

    private fun control(session: IHTTPSession): Response {
        val body = HashMap<String, String>()
        // For a POST that is not a form, NanoHTTPD puts the raw body under postData.
        session.parseBody(body)
        // Namespace awareness gives the localName and namespaceURI values read below.
        val envelope = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }.newDocumentBuilder()
            .parse(InputSource(StringReader(body["postData"] ?: ""))).documentElement
        val bodyElement = envelope.getElementsByTagNameNS("*", "Body").item(0) as Element
        // The action is the first element inside Body; children() skips the whitespace text nodes.
        val action = children(bodyElement).first()
        val name = action.localName
        // Arguments are keyed by local name; a repeated name keeps its last value.
        val args = children(action).associate { it.localName to it.textContent }
        actions.add(name)
        // Server threads handle requests concurrently, so the state changes and the position math
        // run under one lock.
        val out: Map<String, String> = synchronized(this) { act(name, args) }
        // The response echoes the request's service namespace, so one method answers both
        // AVTransport and RenderingControl.
        val type = action.namespaceURI
        val response = StringBuilder("<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>")
            .append("<u:${name}Response xmlns:u=\"$type\">")
        // Values have & and < escaped, so a URI such as a&b goes out as a&amp;b.
        out.forEach { (k, v) -> response.append("<$k>").append(v.replace("&", "&amp;").replace("<", "&lt;")).append("</$k>") }
        response.append("</u:${name}Response></s:Body></s:Envelope>")
        return xml(response.toString())
    }

    private fun act(name: String, args: Map<String, String>): Map<String, String> {
        val now = System.currentTimeMillis()
        // While playing, the current position is the saved position plus the elapsed time, capped
        // at the duration. Position 5,000 with play begun 3,000 ms ago gives 8,000; after 70,000
        // ms it stays at 60,000.
        val at = if (state == "PLAYING") minOf(durationMillis, position + now - playingSince) else position
        // Play and Pause save the current position, so play resumes where it paused. Seek sets the
        // target and restarts the clock without changing the state, and its Unit argument is
        // ignored.
        return when (name) {
            "SetAVTransportURI" -> {
                // An empty CurrentURI counts as none and leaves NO_MEDIA_PRESENT. Any other URI
                // restarts at 0, stays STOPPED until Play, and is fetched.
                uri = args["CurrentURI"]?.takeIf { it.isNotEmpty() }
                position = 0
                state = if (uri == null) "NO_MEDIA_PRESENT" else "STOPPED"
                uri?.let { fetch(it) }
                emptyMap()
            }
            "Play" -> { position = at; playingSince = now; state = "PLAYING"; emptyMap() }
            "Pause" -> { position = at; state = "PAUSED_PLAYBACK"; emptyMap() }
            "Stop" -> { position = 0; state = "STOPPED"; emptyMap() }
            "Seek" -> { position = parse(args["Target"]); playingSince = now; emptyMap() }
            "GetTransportInfo" -> mapOf("CurrentTransportState" to state, "CurrentTransportStatus" to "OK", "CurrentSpeed" to "1")
            "GetPositionInfo" -> mapOf("Track" to "1", "TrackDuration" to time(durationMillis), "TrackURI" to (uri ?: ""),
                "RelTime" to time(at), "AbsTime" to time(at))
            "GetMediaInfo" -> mapOf("NrTracks" to "1", "MediaDuration" to time(durationMillis), "CurrentURI" to (uri ?: ""))
            "GetVolume" -> mapOf("CurrentVolume" to volume.toString())
            "SetVolume" -> { volume = args["DesiredVolume"]!!.toInt(); emptyMap() }
            "GetMute" -> mapOf("CurrentMute" to if (mute) "1" else "0")
            "SetMute" -> { mute = args["DesiredMute"] == "1"; emptyMap() }
            else -> emptyMap()
        }
    }

    /** Fetches the media as a renderer would, on its own thread. */
    private fun fetch(url: String) {
        // Cleared first so that a wait for fetched sees this media's bytes, not those of the media
        // before.
        fetched = null
        Thread {
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 3000
            connection.readTimeout = 5000
            // The whole body is held in memory; if the fetch throws, fetched stays null.
            fetched = connection.inputStream.use { it.readBytes() }
        }.start()
    }

    /**
     * The control URLs match the routes in serve(); the friendly name and UDN are inserted as
     * given.
     */
    private fun description() = """<?xml version="1.0"?>
<root xmlns="urn:schemas-upnp-org:device-1-0"><specVersion><major>1</major><minor>0</minor></specVersion><device>
<deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType><friendlyName>$friendlyName</friendlyName>
<UDN>$udn</UDN><serialNumber>SN-$friendlyName</serialNumber><serviceList>
<service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>
<SCPDURL>/avt.xml</SCPDURL><controlURL>/avt/control</controlURL><eventSubURL>/avt/event</eventSubURL></service>
<service><serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType><serviceId>urn:upnp-org:serviceId:RenderingControl</serviceId>
<SCPDURL>/rc.xml</SCPDURL><controlURL>/rc/control</controlURL><eventSubURL>/rc/event</eventSubURL></service>
</serviceList></device></root>"""

    private fun scpd(actions: Map<String, List<String>>, variables: String): String {
        val text = StringBuilder("<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><actionList>")
        actions.forEach { (name, args) ->
            text.append("<action><name>$name</name><argumentList>")
            args.forEach { arg ->
                val direction = if (arg.startsWith(">")) "out" else "in"
                val argName = arg.removePrefix(">")
                // Unit is tied to A_ARG_TYPE_SeekMode, and every other argument to a state
                // variable of its own name. Only the variables passed in appear in the state
                // table.
                val related = if (argName == "Unit") "A_ARG_TYPE_SeekMode" else argName
                text.append("<argument><name>$argName</name><direction>$direction</direction><relatedStateVariable>$related</relatedStateVariable></argument>")
            }
            text.append("</argumentList></action>")
        }
        return text.append("</actionList><serviceStateTable>$variables</serviceStateTable></scpd>").toString()
    }

    /** Answers M-SEARCH on loopback for those of the renderers given that are on; stops when closed. */
    class Ssdp(private vararg val renderers: RendererStandIn) {
        /**
         * Bound to loopback on a free port; address is the value setUp gives to upnp.ssdp.address.
         */
        private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        val address get() = "127.0.0.1:${socket.localPort}"

        init {
            Thread {
                val buffer = ByteArray(2048)
                while (!socket.isClosed) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        // receive() blocks; close() makes it throw SocketException, which ends the
                        // loop and the thread.
                        socket.receive(packet)
                    } catch (e: SocketException) {
                        break
                    }
                    // Only the received length is read, since the buffer is reused across packets.
                    val request = String(packet.data, 0, packet.length)
                    if (!request.startsWith("M-SEARCH") || !request.contains("MediaRenderer")) continue
                    // isAlive is true only while a renderer's server is started, so a stopped
                    // renderer is not announced.
                    for (renderer in renderers.filter { it.isAlive }) {
                        val answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: ${renderer.location}\r\n" +
                            "ST: urn:schemas-upnp-org:device:MediaRenderer:1\r\nUSN: ${renderer.udn}::urn:schemas-upnp-org:device:MediaRenderer:1\r\n\r\n"
                        // Each answer goes back to the address the search came from, one answer
                        // per running renderer.
                        socket.send(DatagramPacket(answer.toByteArray(), answer.length, packet.socketAddress))
                    }
                }
            }.apply { isDaemon = true }.start()
        }

        fun close() = socket.close()
    }

    companion object {
        /**
         * Arguments per action, in order; a leading > marks outputs.
         */
        private val AVT_ACTIONS = mapOf(
            "SetAVTransportURI" to listOf("InstanceID", "CurrentURI", "CurrentURIMetaData"),
            "GetTransportInfo" to listOf("InstanceID", ">CurrentTransportState", ">CurrentTransportStatus", ">CurrentSpeed"),
            "GetPositionInfo" to listOf("InstanceID", ">Track", ">TrackDuration", ">TrackURI", ">RelTime", ">AbsTime"),
            "GetMediaInfo" to listOf("InstanceID", ">NrTracks", ">MediaDuration", ">CurrentURI"),
            "Play" to listOf("InstanceID", "Speed"),
            "Pause" to listOf("InstanceID"),
            "Stop" to listOf("InstanceID"),
            "Seek" to listOf("InstanceID", "Unit", "Target")
        )
        private const val AVT_VARIABLES = "<stateVariable><name>A_ARG_TYPE_SeekMode</name><dataType>string</dataType>" +
            "<allowedValueList><allowedValue>REL_TIME</allowedValue><allowedValue>TRACK_NR</allowedValue></allowedValueList></stateVariable>"
        private val RC_ACTIONS = mapOf(
            "GetVolume" to listOf("InstanceID", "Channel", ">CurrentVolume"),
            "SetVolume" to listOf("InstanceID", "Channel", "DesiredVolume"),
            "GetMute" to listOf("InstanceID", "Channel", ">CurrentMute"),
            "SetMute" to listOf("InstanceID", "Channel", "DesiredMute")
        )

        /**
         * Element children only, skipping text and other nodes.
         */
        private fun children(parent: Element) = (0 until parent.childNodes.length).map { parent.childNodes.item(it) }.filterIsInstance<Element>()

        /**
         * H:MM:SS with unpadded hours: 60,000 gives 0:01:00, and 3,725,000 gives 1:02:05.
         */
        private fun time(millis: Long) = String.format("%d:%02d:%02d", millis / 3_600_000, millis / 60_000 % 60, millis / 1000 % 60)

        /**
         * Reverses time(): 0:01:10 gives 70,000. Fractional seconds are dropped before the
         * multiplication by 1000, so 0:00:05.7 gives 5,000, and null gives 0.
         */
        private fun parse(time: String?) = time?.split(':')?.let { (h, m, s) -> (h.toLong() * 3600 + m.toLong() * 60 + s.toDouble()).toLong() * 1000 } ?: 0L
    }
}
