/*
 * Declares one file-private string constant whose value is "time_type".
 */
package gallery.timeline

private const val ARG_TIME_TYPE = "time_type"
