/*
 * Because this is a fun interface, a lambda that takes the percent can stand in for it.
 */
package callback

/** Progress of a copy in percent (0..100). */
fun interface ProgressCallback {
    fun onProgress(progress: Double)
}
