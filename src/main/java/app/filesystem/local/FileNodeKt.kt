/*
 * Exposes FileNode's getter methods as Kotlin extension properties and wraps package helpers as
 * plain functions. Each property calls the matching method on every read, so nothing is cached.
 */
package app.filesystem.local

import java.io.File

/*
 * The file tree's members as properties, for the callers that read them so; and the helpers of
 * this package in the plain-call form that LocalFileDocument uses.
 */

val FileNode.isDirectory: Boolean get() = isDirectory()

/**
 * Same result as isDirectory.
 */
val FileNode.isDir: Boolean get() = isDirectory()

val FileNode.isWritable: Boolean get() = isWritable()

val FileNode.uri get() = getUri()

val FileNode.fileName: String get() = getFileName()

val FileNode.lastModified: Long get() = getLastModified()

/**
 * Writing size calls setSize on the node.
 */
var FileNode.size: Long
    get() = getSize()
    set(value) = setSize(value)

val FileNode.childCount: Int get() = getChildCount()

val FileNode.children: List<FileNode> get() = getChildren()

val FileNode.rawMimeType: String? get() = getRawMimeType()

fun FileNode.path(): String = getPath()

/**
 * Same result as path() and getPath().
 */
fun FileNode.pathOf(): String = getPath()

/** The path a recycled copy is restored to. */
fun FileNode.getRelativePath(): String = getFullPath()

fun isApi30OrLater(): Boolean = MediaStoreVersion.isApi30OrLater()

fun mimeTypeForName(name: String): String = name.getTypeForName()

fun toMediaUri(mimeType: String) = mimeType.convertUriWithType()

fun createUniqueFile(dir: File, displayName: String): Pair<String, File> = dir.createUniqueFile(displayName)

/**
 * Returns exactly what dir.createUniqueDir returns for the same arguments.
 */
fun createUniqueDir(dir: File, displayName: String, isCreateNew: Boolean): Pair<String, File> =
    dir.createUniqueDir(displayName, isCreateNew)
