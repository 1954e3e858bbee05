/*
 * Bridges a cast playback controller to the UI. initControl registers callbacks on
 * CastControlManager, and each controller event is republished through one of the LiveData fields.
 * The other methods forward user actions to CastControlManager.control, so each of them does
 * nothing while control is null.
 */
package com.fenvaro.ui.cast.ui.activity.controller

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.cast_component.data.enums.TransportState
import com.fenvaro.ui.cast.data.bean.MediaBean
import com.fenvaro.ui.cast.manager.CastControlManager
import kotlinx.coroutines.launch
import rd.MediaHolder

class MediaControllerViewModel(application: Application) : AndroidViewModel(application) {
    val controlEnabled = MutableLiveData<Boolean>()
    val muteState = MutableLiveData<Boolean>()
    val currentMedia = MutableLiveData<MediaBean>()
    val playbackEnded = MutableLiveData<Boolean>()
    /**
     * Holds the position first and the total duration second, as reported by onProgress.
     */
    val progress = MutableLiveData<Array<Int>>()
    val isPlaying = MutableLiveData<Boolean>()
    /**
     * Receives 1 when the controller reports a stop and 0 after stopCast disconnects.
     */
    val sessionState = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    private var isCastActive = false

    init {
        controlEnabled.value = true
        isPlaying.value = true
    }

    /**
     * Resets the UI flags and, when storeToController is true, drops the existing connection
     * first. If control is already ready, it publishes the held media before any callback arrives.
     */
    fun initControl(lifecycle: Lifecycle, storeToController:Boolean = false) {
        viewModelScope.launch {
            controlEnabled.value = true
            isPlaying.value = true
            if (storeToController) CastControlManager.disconnect()
            if (CastControlManager.isControlReady()){
                currentMedia.value = MediaHolder.getCurrentMedia()
            }
            // The callbacks use postValue, which is allowed from any thread, while the setters
            // above run in viewModelScope on the main dispatcher.
            CastControlManager.initControl(MediaHolder.getCurrentMedia()?.filePathValue, lifecycle) { callback->
                callback.onReady {
                    isCastActive = false
                        controlEnabled.postValue(false)
                        currentMedia.postValue(MediaHolder.getCurrentMedia())
                        CastControlManager.control?.play()
                }
                callback.onMute {
                    muteState.postValue(it)
                }
                callback.onComplete {
                    playbackEnded.postValue(true)
                }
                callback.onStopped {
                    sessionState.postValue(1)
                }
                callback.onProgress { position, totalDuration ->
                    progress.postValue(arrayOf(position, totalDuration))
                }
                callback.onTransportState {
                    if (isCastActive){
                        progress.postValue(arrayOf(0, 0))
                        isPlaying.postValue(true)
                    } else {
                        // With isCastActive false, isPlaying is true only for these four transport
                        // states and false for every other state.
                        isPlaying.postValue(it == TransportState.TRANSITIONING || it == TransportState.STOPPED || it == TransportState.NO_MEDIA_PRESENT || it == TransportState.OTHER)
                    }
                }
                callback.onError {
                    errorMessage.postValue(it)
                }
            }
        }
    }

    fun setVolume(volume: Int) {
        CastControlManager.control?.setVolume(volume)
    }

    fun seekTo(progress: Int) {
        CastControlManager.control?.seek(progress.toLong())
    }

    fun stopCast() {
        // Both query callbacks disconnect and post 0, so the session ends on either outcome.
        CastControlManager.control?.query({
            CastControlManager.disconnect()
            sessionState.postValue(0)
        }, {
            CastControlManager.disconnect()
            sessionState.postValue(0)
        })
    }

    fun play() {
        CastControlManager.control?.volumeUp()
    }

    fun pause() {
        CastControlManager.control?.volumeDown()
    }

    fun resume() {
        CastControlManager.control?.togglePlayPause()
    }

    override fun onCleared() {
        // When the ViewModel is destroyed, clears the volume and then disconnects on either query
        // outcome.
        CastControlManager.control?.setVolume(null)
        CastControlManager.control?.query(
            { CastControlManager.disconnect() },
            { CastControlManager.disconnect() }
        )
    }

}
