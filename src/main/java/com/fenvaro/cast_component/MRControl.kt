/*
 * Wraps one media renderer for casting, turning playback, seek and volume commands into renderer
 * calls and passing renderer events to the functions a caller registers. A Builder holds a
 * Callbacks object that is set up through configure, and build then creates the controller.
 * Construction picks the renderer, subscribes to its state events and, for video or audio casts,
 * reads the current volume and mute state. The controller keeps its own volume and mute values,
 * which the step and toggle methods change. Registered as a lifecycle observer, it refreshes play
 * information on resume and unregisters itself on destroy.
 */
package com.fenvaro.cast_component

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.fenvaro.cast_component.data.enums.CastType
import com.fenvaro.cast_component.data.enums.TransportState
import com.fenvaro.cast_component.model.MediaRendererModel

import listener.CastStateListener

import manager.CastManager

import org.nanohttpd.webserver.SimpleWebServer

class MRControl(private val builder: Builder) : DefaultLifecycleObserver, CastStateListener {
    /**
     * Stays null when no cached model and no device exist, and every command then does nothing
     * because of the safe calls.
     */
    private var mediaRenderer: MediaRendererModel? = null
    /**
     * Local copy of the renderer volume, held in 0..100 by volumeUp and volumeDown, and first
     * filled from the renderer's getVolume answer.
     */
    private var volume = 0
    private var muted = false

    // Set while a volume change is in flight, so repeated presses are ignored
    private var volumeBusy = false
    var savedVolume: Int? = 0
        private set
    var uri: String? = null

    /**
     * Runs inside build(), so callbacks must be configured before build or these first error and
     * volume events go nowhere. A cached model wins; otherwise a model is created from the current
     * device.
     */
    init {
        mediaRenderer = CastManager.cachedModel() ?: if (CastManager.device() == null) {
            builder.callbacks?.dispatchError("MediaRendererModel is null.....")
            null
        } else {
            CastManager.manager().createModel(CastManager.device()!!)
        }
        mediaRenderer?.setOnCastStateListener(this)
        // Volume and mute are only read for VIDEO or AUDIO casts, so for other types volume starts
        // at 0 and muted at false.
        if (CastManager.castType() === CastType.VIDEO || CastManager.castType() === CastType.AUDIO) {
            mediaRenderer?.getVolume({ volume ->
                this.volume = volume
                builder.callbacks?.dispatchVolume(volume)
            })
            mediaRenderer?.getVolumeMute({ muted ->
                this.muted = muted
            })
        }
    }

    /**
     * Serves the local file through the embedded web server and sends the served path to the
     * renderer as both its current URI and its transport URI.
     */
    fun setMedia(filePath: String) {
        val castPath = SimpleWebServer.serve(CastManager.context(), filePath)
        mediaRenderer?.setCurrentUri(castPath)
        mediaRenderer?.setAVTransportURI(castPath, onError = {
            builder.callbacks?.dispatchError("cast_set_uri_error")
        })
    }

    fun pause() {
        mediaRenderer?.pause(onError = {})
    }

    fun play() {
        mediaRenderer?.play()
    }

    fun seek(long: Long) {
        mediaRenderer?.seek(long)
    }

    fun setVolume(value: Int?) {
        mediaRenderer?.setLastPosition(value)
        savedVolume = value
    }

    fun query(
        onSuccess: (() -> Unit)? = null,
        onError: ((String) -> Unit)? = null
    ) {
        mediaRenderer?.stop(onSuccess, onError)
    }

    /**
     * Picks the action from the renderer's own playing state rather than from a flag kept here.
     */
    fun togglePlayPause() {
        if (mediaRenderer != null) {
            if (mediaRenderer!!.isPlaying()) pause() else play()
        }
    }

    fun refresh() {
        mediaRenderer?.getPositionInfo()
    }

    /**
     * The busy flag is cleared in both the success and error callbacks, so one step runs at a time
     * and later presses are dropped until the renderer answers.
     */
    fun volumeDown() {
        if (volumeBusy) return
        volumeBusy = true
        // At 0 it stays 0; from 5 it sends 4.
        if (volume > 0) volume-- else volume = 0
        mediaRenderer?.volume(volume, {
            volumeBusy = false
        }) { volumeBusy = false }
    }

    /**
     * The local flag flips only when the renderer reports success, so a failed request leaves
     * muted unchanged.
     */
    fun toggleMute() {
        mediaRenderer?.volumeMute(!muted, {
            muted = !muted
        }, {})
    }

    fun volumeUp() {
        if (volumeBusy) return
        volumeBusy = true
        // Same guard as volumeDown, capped at 100: from 99 it sends 100, and at 100 it sends 100
        // again.
        if (volume < 100) volume++ else volume = 100
        mediaRenderer?.volume(volume, {
            volumeBusy = false
        }) { volumeBusy = false }
    }

    override fun onCastStopped() {
        builder.callbacks?.invokeStop()
    }

    override fun onMuteChanged(mute: Boolean) {
        builder.callbacks?.dispatchMute(mute)
    }

    override fun onProgressChanged(progress: Int, max: Int) {
        builder.callbacks?.dispatchProgress(progress, max)
    }

    override fun onTransportStateChanged(transportState: TransportState) {
        builder.callbacks?.dispatchTransport(transportState)
    }

    override fun onCastReady() {
        builder.callbacks?.dispatchReady()
    }

    override fun onCastError(errorMsg: String) {
        builder.callbacks?.dispatchError(errorMsg)
    }

    /**
     * Only for video or audio casts, this resets play information and asks for the transport
     * state, with stateChanged passed as true.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        if (CastManager.castType() === CastType.VIDEO || CastManager.castType() === CastType.AUDIO) {
            mediaRenderer?.initCastPlayInfo()
            mediaRenderer?.getTransportInfo(stateChanged = true)
        }
    }

    override fun onCastComplete() {
        builder.callbacks?.dispatchComplete()
    }

    /**
     * Unregisters from the owner's lifecycle so that the owner keeps no reference to the
     * controller after destroy.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        owner.lifecycle
            .removeObserver(this)
    }

    fun clearCastSession() {
        CastManager.manager().closeSession(false)
    }

    fun resetCast() {
        CastManager.manager().resetSession()
    }

    /**
     * Both views read the renderer and are null while no renderer exists.
     */
    val castPath: String?
        get() = mediaRenderer?.getCurrentUri()
    val castUrl: String?
        get() = mediaRenderer?.getDeviceUdn()

    /**
     * Nothing is invoked, success or failure, when no renderer exists.
     */
    fun getMediaInfo(
        onSuccess: ((mediaInfo: Map<String, String>) -> Unit)? = null,
        onFailure: ((s: String) -> Unit)? = null
    ) {
        if (mediaRenderer != null) {
            mediaRenderer!!.getMediaInfo({ result ->
                onSuccess?.invoke(result)
            }) { errorResult -> onFailure?.invoke(errorResult) }
        }
    }

    fun getTransportInfo(onSuccess: ((mediaInfo: Map<String, String>) -> Unit)? = null) {
        mediaRenderer?.getTransportInfo({ result ->
            onSuccess?.invoke(result)
        })
    }

    class Builder {
        var callbacks: Callbacks? = null
        /**
         * Each call builds a new Callbacks object and replaces the earlier one, so every handler
         * must be set inside a single configure block.
         */
        fun configure(result: (Callbacks) -> Unit): Builder {
            val callbacks = Callbacks()
            result(callbacks)
            this.callbacks = callbacks
            return this
        }

        fun build(): MRControl {
            return MRControl(this)
        }
    }

    /**
     * Holds optional handlers; each dispatch method does nothing when its handler is unset, and
     * the on methods are setters that replace any earlier handler.
     */
    class Callbacks {
        var progressCallback: ((progress: Int, max: Int) -> Unit)? = null
        var errorCallback: ((String) -> Unit)? = null
        var muteCallback: ((Boolean) -> Unit)? = null
        var transportCallback: ((TransportState) -> Unit)? = null
        var readyCallback: (() -> Unit)? = null
        var stopCallback: (() -> Unit)? = null
        var completeCallback: (() -> Unit)? = null
        var volumeCallback: ((Int) -> Unit)? = null
        fun dispatchProgress(progress: Int, max: Int) {
            progressCallback?.invoke(progress, max)
        }

        fun dispatchError(errorMsg: String) {
            errorCallback?.invoke(errorMsg)
        }

        fun dispatchMute(mute: Boolean) {
            muteCallback?.invoke(mute)
        }

        fun dispatchTransport(transportState: TransportState) {
            transportCallback?.invoke(transportState)
        }

        fun dispatchReady() {
            readyCallback?.invoke()
        }

        fun invokeStop() {
            stopCallback?.invoke()
        }

        fun dispatchComplete() {
            completeCallback?.invoke()
        }

        fun dispatchVolume(volume: Int) {
            volumeCallback?.invoke(volume)
        }

        fun onError(callback: (String) -> Unit) {
            errorCallback = callback
        }

        fun onProgress(callback: (Int, Int) -> Unit) {
            progressCallback = callback
        }

        fun onMute(callback: (Boolean) -> Unit) {
            muteCallback = callback
        }

        fun onTransportState(callback: (TransportState) -> Unit) {
            transportCallback = callback
        }

        fun onStopped(callback: () -> Unit) {
            stopCallback = callback
        }

        fun onComplete(callback: () -> Unit) {
            completeCallback = callback
        }

        fun onReady(callback: () -> Unit) {
            readyCallback = callback
        }

        fun onVolume(callback: (Int) -> Unit) {
            volumeCallback = callback
        }
    }
}
