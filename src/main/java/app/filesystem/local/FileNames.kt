/*
 * Creates a new file or directory under a parent directory without overwriting existing entries.
 * When the name is taken, a counter in parentheses is appended to the base name until a fresh
 * entry is created, and the chosen name is returned with its File.
 */
package app.filesystem.local

import java.io.File
import java.io.IOException

fun File.createUniqueFile(displayName: String): Pair<String, File> {
    var name = displayName
    var suffix = ""
    val lastDot = name.lastIndexOf('.')
    // A dot at index 0 does not start an extension, so ".nomedia" keeps its whole name as the
    // base.
    if (lastDot > 0) {
        suffix = name.substring(lastDot)
        name = name.substring(0, lastDot)
    }

    var index = 0
    var newName = name + suffix
    var newFile = File(this, newName)
    // createNewFile returns false when the name is taken, so "a.txt" is tried, then "a(0).txt",
    // then "a(1).txt".
    while (!newFile.createNewFile()) {
        newName = name + "(" + index + ")" + suffix
        newFile = File(this, newName)
        index++
    }

    return newName to newFile
}

fun File.createUniqueDir(displayName: String, isCreateNew: Boolean): Pair<String, File> {
    var fileTarget: File = File(this, displayName)
    var name: String = displayName

    var index = 0
    while (true) {
        if (fileTarget.exists()) {
            // An existing directory is reused unless a new one is requested
            if (isCreateNew.not() && !fileTarget.isFile) {
                return name to fileTarget
            }
            // An existing plain file always forces a new name, for example "Pics" becomes
            // "Pics(0)".
            name = displayName + "(" + index++ + ")"
            fileTarget = File(this, name)
            continue
        }
        if (fileTarget.mkdirs()) {
            return name to fileTarget
        }
        // If mkdirs failed but the path now exists, the loop checks that entry again.
        if (!fileTarget.exists()) {
            throw IOException("Unable to create directory " + fileTarget.path)
        }
    }
}
