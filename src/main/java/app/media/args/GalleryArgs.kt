/*
 * Holds file-private string keys naming the gallery's media type, album and selection-limit
 * arguments.
 */
package app.media.args

private const val ARG_MEDIA_TYPE = "media_type"
private const val ARG_ALBUM = "album"
private const val ARG_MAX_SELECT_COUNT = "max_select_count"
