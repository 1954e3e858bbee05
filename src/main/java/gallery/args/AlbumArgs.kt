/*
 * Declares one file-private string constant whose value is "album".
 */
package gallery.args

private const val ARG_ALBUM = "album"
