/*
 * Lets code use MediaItem as a second name for MediaItem2; both names refer to one type.
 */
package app.convert

typealias MediaItem = MediaItem2
