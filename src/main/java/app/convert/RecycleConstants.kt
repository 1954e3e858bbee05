/*
 * Defines two string constants: a recycle bin directory name and the ".nomedia" marker name.
 */
package app.convert

const val RECYCLE_PATH = "file_manager_2_recycle_bin"
const val RECYCLE_NO_MEDIA = ".nomedia"
