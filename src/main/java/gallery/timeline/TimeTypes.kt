/*
 * Defines public integer codes, 0 for time and 1 for location.
 */
package gallery.timeline

const val TIME = 0

const val LOCATION = 1
