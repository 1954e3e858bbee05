/*
 * Declares a file-private integer message code for hiding the controller.
 */
package app.videolib.scan.controller

private const val MSG_HIDE_CONTROLLER = 13
