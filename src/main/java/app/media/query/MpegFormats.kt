/*
 * Private constants that pair the MPEG program-stream MIME type with its extension.
 */
package app.media.query

private const val MIME_TYPE_MP2P = "video/mp2p"
private const val EXTENSION_MPG = "mpg"
