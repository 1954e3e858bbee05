/*
 * Every callback has an empty default body, so a host overrides only the events it cares about and
 * any other call is silently ignored.
 */
package com.fenvaro.videolibrary.ui

/** What the library's pages tell the activity that hosts them; each is optional. */
interface ActivityCallback {
    fun onLoadingChanged(loading: Boolean) {}

    fun onRefresh() {}

    fun onEmptyChanged(isEmpty: Boolean) {}

    fun onItemAction(messageRes: Int, title: String, contentText: String) {}

    fun onSearchKeyChanged(searchKey: String) {}

    fun onItemClicked(position: Int, id: String, bucketName: String) {}

    fun onFolderSelected(path: String) {}

    fun onToggleChanged(enable: Boolean) {}

    fun onSelectionChanged(selected: Boolean) {}
}
