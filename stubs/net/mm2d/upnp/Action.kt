// Stand-in for mmupnp (net.mm2d.upnp), which no registry here serves: see ControlPoint.kt.
package net.mm2d.upnp

import java.net.HttpURLConnection
import kotlin.concurrent.thread

/** A SOAP action of a service; its output arguments come back as a name-to-value map. */
class Action internal constructor(val service: Service, val name: String, val argumentList: List<Argument>) {

    fun findArgument(name: String): Argument? = argumentList.firstOrNull { it.name == name }

    /**
     * Posts the action. A SOAP fault gives its UPnPError fields (errorCode, errorDescription) when
     * [returnErrorResponse] is set, else an IOException.
     */
    fun invokeSync(argumentValues: Map<String, String?>, returnErrorResponse: Boolean = false): Map<String, String> {
        val type = service.serviceType
        val body = StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
            .append("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
            .append("s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>")
            .append("<u:").append(name).append(" xmlns:u=\"").append(type).append("\">")
        for (argument in argumentList.filter { it.isInputDirection }) {
            body.append('<').append(argument.name).append('>')
                .append(escape(argumentValues[argument.name] ?: "")).append("</").append(argument.name).append('>')
        }
        body.append("</u:").append(name).append("></s:Body></s:Envelope>")
        val connection = service.controlUrl.openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 5000
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"")
        connection.setRequestProperty("SOAPACTION", "\"$type#$name\"")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val ok = connection.responseCode in 200..299
        val text = (if (ok) connection.inputStream else connection.errorStream)?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
        val envelope = Xml.parse(text)
        val content = Xml.child(envelope, "Body")?.let { b -> Xml.children(b, "Fault").firstOrNull() ?: Xml.children(b, name + "Response").firstOrNull() }
            ?: throw java.io.IOException("no response to $name")
        if (!ok || (content.localName ?: content.nodeName) == "Fault") {
            if (!returnErrorResponse) throw java.io.IOException("$name failed: HTTP ${connection.responseCode}")
            val error = content.getElementsByTagNameNS("*", "UPnPError").item(0) as? org.w3c.dom.Element
            return mapOf(
                "errorCode" to (error?.let { Xml.text(it, "errorCode") } ?: connection.responseCode.toString()),
                "errorDescription" to (error?.let { Xml.text(it, "errorDescription") } ?: "")
            )
        }
        val out = LinkedHashMap<String, String>()
        val nodes = content.childNodes
        for (i in 0 until nodes.length) {
            val node = nodes.item(i)
            if (node is org.w3c.dom.Element) out[node.localName ?: node.nodeName] = node.textContent
        }
        return out
    }

    /** Runs [invokeSync] on a worker thread and reports the result or the failure. */
    fun invoke(
        argumentValues: Map<String, String?>,
        returnErrorResponse: Boolean = false,
        onResult: ((Map<String, String>) -> Unit)? = null,
        onError: ((java.io.IOException) -> Unit)? = null
    ) {
        thread(isDaemon = true) {
            val result = try {
                invokeSync(argumentValues, returnErrorResponse)
            } catch (e: Exception) {
                onError?.invoke(e as? java.io.IOException ?: java.io.IOException(e))
                return@thread
            }
            onResult?.invoke(result)
        }
    }

    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;")
}
