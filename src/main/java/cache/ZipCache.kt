/*
 * One volatile number shared by the compression setup and the free space check; reset puts it back
 * to 0.
 */
package cache

/** Size of the files picked for the running compression, which the free space check asks for. */
object ZipCache {

    @Volatile
    var sourceSize = 0L

    fun minFreeSpace(): Long = sourceSize

    fun reset() {
        sourceSize = 0L
    }
}
