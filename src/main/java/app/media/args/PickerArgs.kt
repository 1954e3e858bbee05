/*
 * File-private picker argument keys, so this ARG_MEDIA_TYPE doesn't clash with the gallery file's
 * same-named constant.
 */
package app.media.args

private const val ARG_MEDIA_TYPE = "mediaType"
private const val ARG_CREATE_ALBUM_NAME = "createAlbumName"
private const val ARG_SUPPORT_MOVIES_DIR = "supportMoviesDir"
