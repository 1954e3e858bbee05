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
    val progress = MutableLiveData<Array<Int>>()
    val isPlaying = MutableLiveData<Boolean>()
    val sessionState = MutableLiveData<Int>()
    val errorMessage = MutableLiveData<String>()
    private var isCastActive = false

    /**
     * Defaults are set here so observers see enabled and playing before initControl runs;
     * initControl sets the same values again on each call.
     */
    init {
        controlEnabled.value = true
        isPlaying.value = true
    }

    fun initControl(lifecycle: Lifecycle, storeToController:Boolean = false) {
        viewModelScope.launch {
            controlEnabled.value = true
            isPlaying.value = true
            // With storeToController, any existing control is dropped first, so the session is set
            // up again from scratch.
            if (storeToController) CastControlManager.disconnect()
            // Current media is published at once only if control is already ready; otherwise the
            // ready callback publishes it.
            if (CastControlManager.isControlReady()){
                currentMedia.value = MediaHolder.getCurrentMedia()
            }
            CastControlManager.initControl(MediaHolder.getCurrentMedia()?.filePathValue, lifecycle) { callback->
                callback.setReadyCallback {
                    isCastActive = false
                        controlEnabled.value = false
                        currentMedia.value = MediaHolder.getCurrentMedia()
                        CastControlManager.getControl()?.stop()
                }
                callback.setMuteCallback {
                    muteState.value = it
                }
                callback.setCompleteCallback {
                    playbackEnded.value = true
                }
                callback.setStopCallback {
                    // 1 marks a stop reported by the device; stopCast posts 0.
                    sessionState.value = 1
                }
                callback.setProgressCallback { position, totalDuration ->
                    progress.value = arrayOf(position, totalDuration)
                }
                callback.setTransportCallback {
                    if (isCastActive){
                        progress.value = arrayOf(0, 0)
                        isPlaying.value = true
                    } else {
                        isPlaying.value = it == TransportState.TRANSITIONING || it == TransportState.STOPPED || it == TransportState.NO_MEDIA_PRESENT || it == TransportState.OTHER
                    }
                }
                callback.setErrorCallback {
                    errorMessage.value = it
                }
            }
        }
    }

    fun setVolume(volume: Int) {
        CastControlManager.getControl()?.setVolume(volume)
    }

    fun seekTo(progress: Long) {
        CastControlManager.getControl()?.seek(progress)
    }

    fun stopCast() {
        // Disconnect and the state change run on both query outcomes, so stopping ends the session
        // even if the query fails.
        CastControlManager.getControl()?.query({
            CastControlManager.disconnect()
            sessionState.value = 0
        }, {
            CastControlManager.disconnect()
            sessionState.value = 0
        })
    }

    fun play() {
        CastControlManager.getControl()?.volumeUp()
    }

    fun pause() {
        CastControlManager.getControl()?.volumeDown()
    }

    fun resume() {
        CastControlManager.getControl()?.togglePlayPause()
    }

    override fun onCleared() {
        CastControlManager.getControl()?.setVolume(null)
        // Disconnects on either query outcome; no LiveData is updated once the view model is
        // cleared.
        CastControlManager.getControl()?.query(
            { CastControlManager.disconnect() },
            { CastControlManager.disconnect() }
        )
    }

}
