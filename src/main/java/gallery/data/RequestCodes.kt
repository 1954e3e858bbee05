/*
 * Holds one private request code constant, visible only inside this file.
 */
package gallery.data

private const val CHECK_NEED_CALL = 134
