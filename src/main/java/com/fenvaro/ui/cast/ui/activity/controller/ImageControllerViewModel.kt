/*
 * Casts a single image through CastControlManager and exposes progress in playState, where 0 is
 * the initial value and -1 means playback was reset.
 */
package com.fenvaro.ui.cast.ui.activity.controller

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import cast.CastManager
import com.fenvaro.cast_component.data.enums.CastType
import com.fenvaro.ui.cast.manager.CastControlManager

class ImageControllerViewModel(application: Application) :AndroidViewModel(application) {
    val playState = MutableLiveData(0)

    /**
     * postValue is used because this runs from control callbacks that may be off the main thread.
     */
    private fun resetPlayback() {
        CastManager.setCastType(CastType.NONE)
        CastControlManager.clearCurrentUrl()
        playState.postValue(-1)
    }

    override fun onCleared() {
        // Disconnects whether the query succeeds or fails; with no control, nothing happens.
        CastControlManager.control?.query({
            CastControlManager.disconnect()
        },{
            CastControlManager.disconnect()
        })
    }

    fun stopCast(){
        CastControlManager.control?.query({
            resetPlayback()
        },{
            resetPlayback()
        })
    }

    fun playImage(lifecycle: Lifecycle, url: String?, name: String?) {
        // Both url and name must be non-empty, although name is not used further.
        if (url.isNullOrEmpty() || name.isNullOrEmpty()) return
        CastControlManager.initControl(url,lifecycle) {
            it.onReady {
                CastControlManager.control?.let { control ->
                    control.play()
                }
            }
            it.onComplete{
                resetPlayback()
            }
        }
    }
}
