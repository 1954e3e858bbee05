/*
 * requestPermission just forwards to onRequestPermissionClick, so implementers provide only that
 * method.
 */
package com.fenvaro.videolibrary.ui

/** A host that asks for the permission to read the videos. */
interface OnRequestPermissionClickListener {
    fun onRequestPermissionClick()

    fun requestPermission() = onRequestPermissionClick()
}
