package listener

import com.fenvaro.cast_component.data.enums.TransportState

/**
 * Told what the renderer does. The renderer model reports under its own names (play state, play
 * stopped, completed, error, media set), which lead to the controller's; the controller shows the
 * play state through its mute callback (the pause button while playing).
 */
interface CastStateListener {
    fun onCastStopped()
    fun onMuteChanged(mute: Boolean)
    fun onProgressChanged(progress: Int, max: Int)
    fun onTransportStateChanged(transportState: TransportState)
    fun onCastReady()
    fun onCastError(errorMsg: String)
    fun onCastComplete()

    fun onPlayStateChanged(playing: Boolean) = onMuteChanged(playing)
    fun onPlayStopped() = onCastStopped()
    fun onPlayCompleted() = onCastComplete()
    fun onError(errorMsg: String) = onCastError(errorMsg)
    fun onMediaSet() = onCastReady()
}
