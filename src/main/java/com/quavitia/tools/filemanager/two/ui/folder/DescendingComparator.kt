/*
 * Sorts FileNode items newest first: swapping the compareValues arguments reverses last-modified
 * order.
 */
package com.quavitia.tools.filemanager.two.ui.folder

import app.filesystem.local.FileNode

class DescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as FileNode).getLastModified(), (o1 as FileNode).getLastModified())
    }

}
