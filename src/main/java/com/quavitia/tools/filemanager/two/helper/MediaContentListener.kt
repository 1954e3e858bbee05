/*
 * Fans out media-store change notifications to registered Uri callbacks. Callers add or remove
 * lambdas in a shared set. listenMedia starts a background coroutine that waits for
 * isPermissionGranted, then registers one lazily built observer on each collection URI. That
 * observer passes each changed Uri to every callback in the set.
 */
package com.quavitia.tools.filemanager.two.helper

import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import app.share.ContentChangeObserver
import com.quavitia.tools.filemanager.two.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object MediaContentListener {

    private val scope by lazy {
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }

    private val uriList: MutableList<Uri> =
        mutableListOf(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MediaStore.Files.getContentUri("external"),
        )

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The Downloads collection exists only from API 29. This block runs after uriList is
            // initialised because of declaration order.
            uriList.add(MediaStore.Downloads.EXTERNAL_CONTENT_URI)
        }
    }

    /**
     * Adding the same lambda instance twice stores it once; removal needs that same instance,
     * since a new lambda literal won't match.
     */
    private val listenSet = mutableSetOf<(Uri) -> Unit>()

    private val myContent: ContentChangeObserver by lazy {
        ContentChangeObserver {
            listenSet.forEach { action ->
                action(it)
            }
        }
    }

    /**
     * @description Adds a content change listener
     */
    fun addContentChangeListener(contentChange: (Uri) -> Unit) {
        listenSet.add(contentChange)
    }

    /**
     * @description remove content change listener
     */
    fun removeContentChangeListener(contentChange: (Uri) -> Unit) {
        listenSet.remove(contentChange)
    }

    fun listenMedia() {
        scope.launch {
            // Wait until the permission is granted; give up without registering if cancelled
            while (true) {
                if (!isActive) {
                    return@launch
                }
                // Polls every 128 ms until granted, then waits 256 ms more before registering.
                if (isPermissionGranted()) {
                    delay(256)
                    break
                }
                delay(128)
            }
            // Passing true also reports changes to items beneath each collection URI.
            uriList.forEach { uri ->
                App.instance.contentResolver.registerContentObserver(
                    uri,
                    true,
                    myContent
                )
            }
        }
    }
}
