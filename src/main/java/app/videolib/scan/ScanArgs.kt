/*
 * Declares a file-private string key for the current function argument.
 */
package app.videolib.scan

private const val ARG_CURRENT_FUNCTION = "current_function"
