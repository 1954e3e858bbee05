package gallery.data

import n.b.z0

interface ProgressCallback {
    fun onSizeKnown(size: Int)

    @z0
    fun onProgress(progress: Int)

    fun onComplete()
}
