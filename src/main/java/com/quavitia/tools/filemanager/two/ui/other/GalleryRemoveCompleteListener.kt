/*
 * Wraps an optional callback as a ProgressListener whose start and progress hooks do nothing; the
 * callback fires after the inherited onComplete.
 */
package com.quavitia.tools.filemanager.two.ui.other

import androidx.annotation.WorkerThread
import com.fenvaro.photos.gallery.data.ProgressListener

class GalleryRemoveCompleteListener constructor(
    private val callback: (() -> Unit)?
) : ProgressListener {
    override fun onStart(progress: Int) {
    }

    @WorkerThread
    override fun onProgress(progress: Int) {
    }

    override fun onComplete() {
        super.onComplete()
        callback?.invoke()
    }
}
