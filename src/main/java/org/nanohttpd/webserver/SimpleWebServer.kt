/*
 * A NanoHTTPD server that treats the decoded request path as an absolute file path and streams
 * that file, whole or as one byte range. The companion keeps one instance bound to the current
 * Wi-Fi address, replacing it when the address changes, and turns a path into a URL on it. Port 0
 * lets the system choose a free port, read back as listeningPort.
 */
package org.nanohttpd.webserver

import android.content.Context
import android.net.wifi.WifiManager
import android.webkit.MimeTypeMap
import fi.iki.elonen.NanoHTTPD
import java.io.File
import java.io.FileInputStream
import java.net.URLDecoder
import java.net.URLEncoder

/**
 * Serves the phone's files over HTTP so that a renderer can fetch what is cast to it, with byte
 * ranges for seeking. One server for the process, on the device's Wi-Fi address.
 */
class SimpleWebServer private constructor(host: String) : NanoHTTPD(host, 0) {

    override fun serve(session: IHTTPSession): Response {
        val file = File(URLDecoder.decode(session.uri, "UTF-8"))
        if (!file.isFile) return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found")
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"
        val length = file.length()
        // Example for a 1000-byte file: bytes=200- gives start 200 and end 999, so a 206 of 800
        // bytes with Content-Range bytes 200-999/1000; bytes=0- or no header gives a 200 with the
        // whole file; bytes=1500- gives a 416.
        val range = session.headers["range"]?.removePrefix("bytes=")?.split('-')
        val start = range?.getOrNull(0)?.toLongOrNull() ?: 0L
        val end = range?.getOrNull(1)?.toLongOrNull()?.coerceAtMost(length - 1) ?: (length - 1)
        if (range == null || start == 0L && end == length - 1) {
            return newFixedLengthResponse(Response.Status.OK, mime, FileInputStream(file), length).also {
                it.addHeader("Accept-Ranges", "bytes")
            }
        }
        if (start >= length || start > end) {
            return newFixedLengthResponse(Response.Status.RANGE_NOT_SATISFIABLE, MIME_PLAINTEXT, "").also {
                it.addHeader("Content-Range", "bytes */$length")
            }
        }
        val input = FileInputStream(file)
        input.skip(start)
        return newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, input, end - start + 1).also {
            it.addHeader("Accept-Ranges", "bytes")
            it.addHeader("Content-Range", "bytes $start-$end/$length")
        }
    }

    companion object {
        private var server: SimpleWebServer? = null

        /** The URL under which a renderer on the same Wi-Fi fetches the file at [path]. */
        @Synchronized
        fun serve(context: Context, path: String): String {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val ip = wifi.connectionInfo.ipAddress
            // WifiManager gives the address low byte first, so 0x0101A8C0 reads 192.168.1.1.
            val host = "${ip and 0xff}.${ip shr 8 and 0xff}.${ip shr 16 and 0xff}.${ip shr 24 and 0xff}"
            val running = server?.takeIf { it.isAlive && it.hostname == host }
                ?: SimpleWebServer(host).also {
                    server?.stop()
                    it.start(SOCKET_READ_TIMEOUT, true)
                    server = it
                }
            // Encodes each segment on its own so the slashes stay; URLEncoder writes a space as +,
            // which is swapped for %20, and a leading slash in path starts the URL's path.
            val encoded = path.split('/').joinToString("/") { URLEncoder.encode(it, "UTF-8").replace("+", "%20") }
            return "http://$host:${running.listeningPort}$encoded"
        }
    }
}
