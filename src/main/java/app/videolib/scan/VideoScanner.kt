/*
 * VideoScanner connects two activity-scoped view models to an optional listener. During
 * construction it observes store exceptions and function changes. It reports a function to the
 * listener only when the function differs from the last value seen, and passes a title string
 * chosen from that function. startScan checks the permission and records the result in the library
 * view model. It starts a store scan only when internal storage has at least the required free
 * space.
 */
package app.videolib.scan

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.utils.PermissionHelper
import com.fenvaro.videolibrary.utils.StorageUtils
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import com.fenvaro.videostore.viewmodel.VideoStoreViewModel
import com.fenvaro.videostore.viewmodel.VideoStoreViewModelFactory

class VideoScanner(
    private val activity: FragmentActivity,
    private val listener: ScannerListener?
) {
    private val viewModel: VideoLibraryViewModel
    private val videoStoreViewModel: VideoStoreViewModel
    /**
     * -1 stands for no function seen yet, so the first emitted function is reported unless it is
     * itself -1.
     */
    private var currentFunction: Int = -1

    init {
        var factory: ViewModelProvider.Factory = VideoLibraryViewModelFactory(activity.application)
        viewModel = ViewModelProvider(activity, factory)[VideoLibraryViewModel::class.java]

        factory = VideoStoreViewModelFactory(activity.application)
        videoStoreViewModel = ViewModelProvider(activity, factory)[VideoStoreViewModel::class.java]

        videoStoreViewModel.exceptionLiveData().observe(activity, Observer { e ->
            listener?.onError(e)
        })

        viewModel.functionLiveData().observe(activity, Observer<Int> { function ->
            if (currentFunction != function) {
                currentFunction = function
                // Function 1 shows folders, any other value shows videos
                val title = activity.getString(
                    if (function == 1) R.string.fenvaro_mime_type_folder
                    else R.string.fenvaro_mime_type_video
                )
                listener?.onFunctionChanged(function, title)
            }
        })
    }

    fun startScan() {
        if (PermissionHelper.hasPermission(activity)) {
            viewModel.setHasPermission(true)
            if (hasEnoughSpace()) {
                videoStoreViewModel.scanVideos()
            } else {
                Toast.makeText(activity, "Internal storage has not enough space", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Without permission no scan starts; only the flag is set to false.
            viewModel.setHasPermission(false)
        }
    }

    fun hasEnoughSpace(): Boolean {
        // At least 5 MB must be free
        val requiredSpace = 1024 * 1024 * 5
        val availableSpace = StorageUtils.getAvailableInternalStorage()
        return availableSpace >= requiredSpace
    }

    interface ScannerListener {
        fun onFunctionChanged(function: Int, functionTitle: String)
        /**
         * This default does nothing, so implementers need only handle function changes.
         */
        fun onError(exception: Exception?) {}
    }
}
