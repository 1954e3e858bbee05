/*
 * Wraps one UPnP media renderer device so that media can be cast to it and its playback followed.
 * The constructor looks up the AVTransport and RenderingControl services and their actions,
 * subscribes to AVTransport events and takes a Wi‑Fi lock. Commands such as setAVTransportURI,
 * play, seek and stop each run one action on a new coroutine and report through optional
 * callbacks. After a URI is set for video or audio, initCastPlayInfo starts two loops. One polls
 * transport info every second and feeds applyTransportInfo, which counts consecutive stopped or
 * error polls to decide between completion, stop and error. The other checks media info every five
 * seconds to catch a replaced source, and release ends both loops, frees the lock and
 * unsubscribes.
 */
package com.fenvaro.cast_component.model

import android.app.Application
import android.content.Context
import android.net.wifi.WifiManager
import android.text.TextUtils
import com.fenvaro.cast_component.data.enums.CastType
import com.fenvaro.cast_component.data.enums.TransportState
import com.fenvaro.cast_component.data.enums.TransportStatus
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.CastStateListener
import manager.CastManager
import net.mm2d.upnp.Action
import net.mm2d.upnp.Device
import net.mm2d.upnp.Service
import util.CastUpnpHelper
import util.TimeFormatUtil

/**
 * The application is used only to reach WifiManager, and the device supplies the UDN and the two
 * services.
 */
class MediaRendererModel(
    application: Application,
    device: Device
) {
    companion object {
        /**
         * Limits on consecutive one‑second transport polls: 20 STOPPED polls end the cast, 10
         * trigger the completion check, and 15 error or no‑media polls raise an error.
         * REPLACE_THRESHOLD counts five‑second media-info checks instead, so a source is reported
         * replaced after two mismatches, about ten seconds.
         */
        const val STOP_THRESHOLD = 20
        const val RETRY_THRESHOLD = 10
        const val REPLACE_THRESHOLD = 2
        const val STATUS_ERROR_LIMIT = 15
    }

    /**
     * Set only through setLastPosition and never updated from polls here; it feeds stallCount and
     * the near-end test in applyTransportInfo.
     */
    private var lastPosition: Int? = null
    /**
     * Filled by getPositionInfo while PLAYING and read by applyTransportInfo's thresholds; null
     * means the renderer's reply could not be parsed.
     */
    private var relTime: Int? = null
    private var trackDuration: Int? = null
    private var currentUri: String? = null
    private var castStateListener: CastStateListener? = null
    /**
     * castReady gates the media-info monitor and is set only after a successful setAVTransportURI
     * for video or audio. castRunning keeps the one-second poll loop alive.
     */
    private var castReady: Boolean = false
    private var castRunning: Boolean = false
    private var transportState: TransportState = TransportState.NO_MEDIA_PRESENT
    /**
     * idleCount holds consecutive STOPPED polls, sameUriCount holds monitor checks whose URI
     * differs from currentUri, and stallCount holds polls where lastPosition was near the end.
     */
    private var idleCount = 0
    private var sameUriCount = 0
    private var stallCount = 0
    private var playing: Boolean = false

    private var castMonitorJob: Job? = null

    private var deviceUdn: String? = null
    private var avTransportService: Service? = null
    private var renderingControlService: Service? = null
    private var setAVTransportUriAction: Action? = null
    private var getPositionInfoAction: Action? = null
    private var getTransportInfoAction: Action? = null
    private var getMediaInfoAction: Action? = null
    private var playAction: Action? = null
    private var pauseAction: Action? = null
    private var stopAction: Action? = null
    private var seekAction: Action? = null
    /**
     * Reference counted and acquired once in init, only when AVTransport exists; release frees it
     * only if it is still held.
     */
    private var wifiLock: WifiManager.WifiLock? = null

    private var castPlayInfoJob: Job? = null

    private var setVolumeAction: Action? = null
    private var getVolumeAction: Action? = null
    private var setMuteAction: Action? = null
    private var getMuteAction: Action? = null

    /**
     * Either service may be null. Without AVTransport, every transport action stays null, so the
     * transport commands return without calling back, and no Wi‑Fi lock is taken.
     */
    init {
        deviceUdn = device.udn
        avTransportService = CastUpnpHelper.getService(device, "urn:upnp-org:serviceId:AVTransport")
        renderingControlService = CastUpnpHelper.getService(device, "urn:upnp-org:serviceId:RenderingControl")
        avTransportService?.also {
            subscribeEvents()
            setAVTransportUriAction = CastUpnpHelper.getAction(it, "SetAVTransportURI")
            getPositionInfoAction = CastUpnpHelper.getAction(it, "GetPositionInfo")
            getTransportInfoAction = CastUpnpHelper.getAction(it, "GetTransportInfo")
            getMediaInfoAction = CastUpnpHelper.getAction(it, "GetMediaInfo")
            playAction = CastUpnpHelper.getAction(it, "Play")
            pauseAction = CastUpnpHelper.getAction(it, "Pause")
            stopAction = CastUpnpHelper.getAction(it, "Stop")
            seekAction = CastUpnpHelper.getAction(it, "Seek")

            val wifiManager : WifiManager = application.getSystemService(Context.WIFI_SERVICE) as WifiManager
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, javaClass.simpleName)
            // With reference counting, each acquire needs its own release before the lock is
            // dropped.
            wifiLock?.setReferenceCounted(true)
            wifiLock?.acquire()
        }

        renderingControlService?.also {
            setVolumeAction = CastUpnpHelper.getAction(it, "SetVolume")
            getVolumeAction = CastUpnpHelper.getAction(it, "GetVolume")
            setMuteAction = CastUpnpHelper.getAction(it, "SetMute")
            getMuteAction = CastUpnpHelper.getAction(it, "GetMute")
        }
    }

    fun getDeviceUdn(): String? {
        return deviceUdn
    }

    fun setDeviceUdn(deviceUdn: String?) {
        this.deviceUdn = deviceUdn
    }

    fun getCurrentUri(): String? {
        return currentUri
    }

    fun setCurrentUri(currentUri: String?) {
        this.currentUri = currentUri
    }

    fun getLastPosition(): Int? {
        return lastPosition
    }

    fun setLastPosition(lastPosition: Int?) {
        this.lastPosition = lastPosition
    }

    fun isCastReady(): Boolean {
        return castReady
    }

    fun setCastReady(castReady: Boolean) {
        this.castReady = castReady
    }

    /**
     * Formats the dc:date field of the DIDL-Lite metadata; Locale.ROOT keeps the digits and
     * separators independent of the user's locale.
     */
    private val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss",
        Locale.ROOT
    )

    /**
     * Returns everything after the first separator, not the last segment. For example
     * "/sdcard/a.mp4" finds index 0 and gives "sdcard/a.mp4", while a path with no separator gives
     * "".
     */
    private fun extractFileName(filePath: String): String {
        if (filePath.isEmpty()) {
            return ""
        }
        val index = filePath.indexOf(File.separator)
        var name = ""
        if (index != -1) {
            name = filePath.substring(index + 1)
        }
        return name
    }

    /**
     * A result carrying the "error" key, put there by invoke when the action throws, goes to
     * onError; any other map, even an empty one, goes to onMediaInfo.
     */
    fun getMediaInfo(
        onMediaInfo: ((Map<String, String>) -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val getMediaInfoAction = getMediaInfoAction
            if (getMediaInfoAction == null) {
                onError?.invoke("getMediaInfoAction is null")
                return@launch
            }
            // InstanceID "0" addresses the renderer's default transport instance; every request
            // below uses it.
            val inMap = mapOf("InstanceID" to "0")
            val outMap = invoke(getMediaInfoAction, inMap)
            if (outMap.containsKey("error")) onError?.invoke(outMap.toString())
            else onMediaInfo?.invoke(outMap)
        }
    }

    /**
     * Called by applyTransportInfo on each PLAYING poll. It stores relTime and trackDuration for
     * the threshold logic and pushes progress to the listener only when both parsed.
     */
    fun getPositionInfo() {
        val action = getPositionInfoAction ?: return
        val inMap = mapOf("InstanceID" to "0")
        CoroutineScope(Dispatchers.Default).launch {
            val outMap = invoke(action, inMap)
            relTime = parseRelTime(outMap)
            trackDuration = parseTrackDuration(outMap)
            if (relTime != null && trackDuration != null && relTime != -1 && trackDuration != -1) {
                castStateListener?.onProgressChanged(relTime!!, trackDuration!!)
            }
            // counts polls where the last known position is within 5s of the end
            if (lastPosition != null && trackDuration != null && lastPosition != -1 && trackDuration != -1) {
                // With trackDuration 180000 and lastPosition 176000, 176000 ≥ 175000, so this poll
                // adds one to stallCount.
                if (lastPosition!! >= trackDuration!! - 5000) {
                    stallCount++
                }
            }
        }
    }

    // falls back to AbsTime when RelTime is negative
    private fun parseRelTime(positionInfo: Map<String, String>): Int? {
        // A parse result of -1 yields null without trying AbsTime; only other negative results
        // fall back.
        val relTime = TimeFormatUtil.parseTime(positionInfo["RelTime"])
        return if (relTime == -1) {
            null
        } else if (relTime >= 0) {
            relTime
        } else {
            TimeFormatUtil.parseTime(positionInfo["AbsTime"])
        }
    }

    private fun parseTrackDuration(transportInfo: Map<String, String>): Int? {
        val trackDuration = transportInfo["TrackDuration"]
        val duration = TimeFormatUtil.parseTime(trackDuration)
        // Maps the parser's -1 to null, so the checks downstream only need a null test.
        return if (duration == -1) null else duration
    }

    /**
     * When stateChanged is true, applyTransportInfo reports the play state to the listener even if
     * it has not changed.
     */
    fun getTransportInfo(
        onTransportInfo: ((Map<String, String>) -> Unit)? = null,
        stateChanged: Boolean = false
    ) {
        val getTransportInfoAction = getTransportInfoAction ?: return
        val inMap = mapOf("InstanceID" to "0")
        CoroutineScope(Dispatchers.Default).launch {
            val outMap = invoke(getTransportInfoAction, inMap)
            applyTransportInfo(outMap, stateChanged)
            onTransportInfo?.invoke(outMap)
        }
    }

    fun getVolume(
        onResult: ((volume: Int) -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val getVolumeAction = getVolumeAction ?: return@launch
            val inMap = mapOf("InstanceID" to "0", "Channel" to "Master")
            val outMap = invoke(getVolumeAction, inMap)
            if (outMap.isNotEmpty() && !outMap.containsKey("error")) {
                // A missing CurrentVolume is reported as 0, and an error result gives no callback.
                onResult?.invoke(outMap["CurrentVolume"]?.toInt() ?: 0)
            }
        }
    }

    fun getVolumeMute(
        onResult: ((mute: Boolean) -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val getMuteAction = getMuteAction ?: return@launch
            val inMap = mapOf("InstanceID" to "0", "Channel" to "Master")
            val outMap = invoke(getMuteAction, inMap)
            if (outMap.isNotEmpty() && !outMap.containsKey("error")) {
                // Only the literal "1" counts as muted; "0", a missing value or any other text
                // gives false.
                onResult?.invoke(outMap["CurrentMute"] == "1")
            }
        }
    }

    /**
     * Cancels any earlier jobs first so that only one poll loop and one monitor loop run. Each
     * poll launches its own request through getTransportInfo, so a slow renderer can have several
     * requests in flight at once.
     */
    fun initCastPlayInfo() {
        castRunning = true
        castPlayInfoJob?.cancel()
        castPlayInfoJob = CoroutineScope(Dispatchers.Default).launch {
            while (castRunning) {
                getTransportInfo(stateChanged = false)
                delay(1000)
            }
        }

        castMonitorJob?.cancel()
        castMonitorJob = CoroutineScope(Dispatchers.IO).launch {
            // Ends only when cancelled, by stop, release, a detected replacement or the next
            // initCastPlayInfo; while castReady is false it only sleeps.
            while (true) {
                if (castReady) {
                    // the renderer playing another URI means the source was replaced elsewhere
                    getMediaInfo({ result ->
                        if (castReady) {
                            val uri = result["CurrentURI"]
                            if (currentUri != uri) {
                                // Compares against currentUri, which only setCurrentUri assigns.
                                // Callers must store the cast URI there, or two checks will report
                                // cast_source_replace.
                                if (++sameUriCount >= REPLACE_THRESHOLD) {
                                    sameUriCount = 0
                                    castStateListener?.onError("cast_source_replace")
                                    castRunning = false
                                    castPlayInfoJob?.cancel()
                                    castMonitorJob?.cancel()
                                }
                            }
                        }
                    })
                }
                delay(5000)
            }
        }
    }

    private var errorCount = 0

    /**
     * Turns any exception from invokeSync into a one-entry map {"error": message}. On success the
     * action's output arguments are returned, and for Play, Pause, Seek, Stop and
     * SetAVTransportURI callers treat an empty map as success.
     */
    private suspend fun invoke(action: Action, inMap: Map<String, String?>): Map<String, String> {
        return withContext(Dispatchers.Default) {
            try {
                val result = action.invokeSync(inMap, true)
                return@withContext result
            } catch (e: Exception) {
                return@withContext mapOf("error" to e.message.toString())
            }
        }
    }

    fun isPlaying(): Boolean {
        return playing
    }

    fun canPause(): Boolean {
        return pauseAction != null
    }

    /**
     * Applies one transport-info result: it updates the play state, requests position while
     * PLAYING, then runs the stop/retry thresholds and the error counter. Both counters rely on
     * being called once per poll.
     */
    fun applyTransportInfo(outMap: Map<String, String>, stateChanged: Boolean = false) {
        transportState = TransportState.fromName(outMap["CurrentTransportState"])
        val transportStatus : TransportStatus = TransportStatus.fromName(outMap["CurrentTransportStatus"])
        castStateListener?.onTransportStateChanged(transportState)
        val playing = transportState == TransportState.PLAYING
        val stopped = transportState == TransportState.STOPPED
        val noMedia = transportState == TransportState.NO_MEDIA_PRESENT
        if (isPlaying() != playing || stateChanged) {
            setPlaying(playing)
            castStateListener?.onPlayStateChanged(playing)
        }
        // Runs on every PLAYING poll, so listeners receive onPlayStateChanged(true) about once a
        // second along with fresh progress.
        if (transportState == TransportState.PLAYING) {
            getPositionInfo()
            castStateListener?.onPlayStateChanged(true)
        }
        // consecutive polls reporting STOPPED
        val idleCount = if (stopped) this.idleCount + 1 else 0
        this.idleCount = idleCount
        val relTime = relTime
        val trackDuration = trackDuration
        // STOP_THRESHOLD is tested first, so at 20 or more polls the stop branch wins and 10 to 19
        // polls take the retry branch. Example: idleCount 10, stallCount 1, relTime 178000,
        // trackDuration 180000 gives 178000 > 177000, which completes playback and resets both
        // counters.
        when  {
            idleCount >= STOP_THRESHOLD -> {
                // Without usable progress the cast is reported failed, and the early return skips
                // the errorCount update for this poll.
                if (relTime == null || trackDuration == null || relTime == 0 || trackDuration == 0) {
                    castStateListener?.onError("cast_play_error")
                    return
                }
                castRunning = false
                castReady = false
                // A positive stallCount means playback was seen near its end, so the stop counts
                // as a normal finish rather than an error.
                if (stallCount > 0) {
                    stallCount = 0
                    castStateListener?.onProgressChanged(
                        0,
                        trackDuration
                    )
                    castStateListener?.onPlayStopped()
                } else {
                    this.idleCount = 0
                    castStateListener?.onError("cast_play_error")
                }
            }
            idleCount >= RETRY_THRESHOLD -> {
                castReady = false
                // castReady is already cleared here, so the media-info monitor stays quiet from
                // the tenth idle poll onward.
                if (relTime == null || trackDuration == null || relTime == 0 || trackDuration == 0) {
                    castStateListener?.onError("cast_play_error")
                    return
                }
                if (stallCount > 0) {
                    this.idleCount = 0
                    stallCount = 0
                    if (relTime > trackDuration - 3000) {
                        castStateListener?.onProgressChanged(
                            0,
                            trackDuration
                        )
                        castStateListener?.onPlayCompleted()
                    }
                } else {
                    // Without stall evidence, completion is accepted only when lastPosition was
                    // within 3000 of the duration; otherwise idleCount keeps rising toward
                    // STOP_THRESHOLD.
                    if (lastPosition != null && trackDuration != null && lastPosition!! >= trackDuration - 3000) {
                        this.idleCount = 0
                        stallCount = 0
                        if (relTime > trackDuration - 3000) {
                            castStateListener?.onProgressChanged(0, trackDuration)
                            castStateListener?.onPlayCompleted()
                        }
                    }
                }
            }
        }
        // consecutive polls reporting an error, no media or an unknown state
        if (transportStatus == TransportStatus.ERROR_OCCURRED || noMedia || transportState == TransportState.OTHER) {
            errorCount++
        } else errorCount = 0
        // At one poll a second, 15 bad polls in a row, about 15 seconds, stop the polling and
        // report cast_play_error.
        if (errorCount >= STATUS_ERROR_LIMIT) {
            errorCount = 0
            castRunning = false
            castReady = false
            castStateListener?.onError("cast_play_error")
        }
    }

    /**
     * Returns a fixed message through onError when the renderer has no Pause action; the request
     * itself succeeds only on an empty result.
     */
    fun pause(
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        if (!canPause()) {
            onError?.invoke("播放器不支持暂停功能.....")
            return
        }
        val pauseAction = pauseAction ?: return
        CoroutineScope(Dispatchers.Default).launch {
            val outMap = invoke(
                pauseAction, mapOf(
                    "InstanceID" to "0",
                    "Speed" to "1"
                )
            )
            if (outMap.isEmpty()) onSuccess?.invoke()
            else onError?.invoke(outMap.toString())
        }
    }

    /**
     * For video or audio it restarts the polling loops after a successful Play, but only if they
     * are not already running.
     */
    fun play(
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        val playAction = playAction ?: return
        CoroutineScope(Dispatchers.Default).launch {
            val outMap = invoke(
                playAction, mapOf(
                    "InstanceID" to "0",
                    "Speed" to "1"
                )
            )
            if (outMap.isEmpty()) {
                onSuccess?.invoke()
                if (CastManager.getCastType() == CastType.VIDEO || CastManager.getCastType() == CastType.AUDIO) {
                    if (!castRunning) {
                        initCastPlayInfo()
                    }
                }
            }
            else onError?.invoke(outMap.toString())
        }
    }

    /**
     * Prefers REL_TIME and falls back to ABS_TIME from the Unit argument's allowed values, leaving
     * Unit unset if neither is listed. If the action has no Unit argument, it returns with no
     * callback.
     */
    fun seek(
        pos: Long,
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        val seekAction = seekAction ?: return
        CoroutineScope(Dispatchers.Default).launch {
            val unitArgument = seekAction.findArgument("Unit")
            if (unitArgument == null) {
                return@launch
            }
            val units = unitArgument.relatedStateVariable.allowedValueList
            val args: MutableMap<String, String?> = HashMap()
            args["InstanceID"] = "0"
            if (units.contains("REL_TIME")) {
                args["Unit"] = "REL_TIME"
            } else if (units.contains("ABS_TIME")) {
                args["Unit"] = "ABS_TIME"
            }
            args["Target"] = TimeFormatUtil.formatTime(pos)
            val outMap = invoke(seekAction, args)
            if (outMap.isEmpty()) {
                onSuccess?.invoke()
            } else {
                onError?.invoke(outMap.toString())
            }
        }
    }

    /**
     * Clears castReady first so the monitor ignores the renderer while the URI changes, and resets
     * the shown progress to 0 of 0. The title and path are HTML-escaped before going into the
     * DIDL-Lite metadata.
     */
    fun setAVTransportURI(
        filePath: String,
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        castReady = false
        castStateListener?.onProgressChanged(0, 0)
        val setAVTransportUriAction = setAVTransportUriAction ?: return
        CoroutineScope(Dispatchers.Default).launch {
            val fileName = TextUtils.htmlEncode(extractFileName(filePath))
            val upnpClass = when (CastManager.getCastType()) {
                CastType.IMAGE -> "object.item.imageItem"
                CastType.VIDEO -> "object.item.videoItem"
                CastType.AUDIO -> "object.item.audioItem"
                // With no cast type the upnp:class element stays empty.
                CastType.NONE -> ""
            }
            val date = dateFormat.format(System.currentTimeMillis())
            val encodedPath = TextUtils.htmlEncode(filePath)
            val metadataXml = """
                <DIDL-Lite xmlns="urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/" xmlns:dc="http://purl.org/dc/elements/1.1/" xmlns:upnp="urn:schemas-upnp-org:metadata-1-0/upnp/" xmlns:dlna="urn:schemas-dlna-org:metadata-1-0/"><item id="id" parentID="0" restricted="0"><dc:title>${fileName}</dc:title><upnp:artist>&lt;unknown&gt;</upnp:artist><upnp:class>${upnpClass}</upnp:class><dc:date>$date</dc:date><res protocolInfo="http-get:*:*/*:*">${encodedPath}</res></item></DIDL-Lite>
            """.trimIndent()
            val args = mapOf(
                "InstanceID" to "0",
                "CurrentURI" to filePath,
                "CurrentURIMetaData" to metadataXml
            )
            val outMap = invoke(setAVTransportUriAction, args)
            if (outMap.isEmpty()) {
                castStateListener?.onMediaSet()
                onSuccess?.invoke()
                // Image casts neither mark castReady nor start the polling loops.
                if (CastManager.getCastType() == CastType.VIDEO) {
                    castReady = true
                    initCastPlayInfo()
                } else if (CastManager.getCastType() == CastType.AUDIO) {
                    castReady = true
                    initCastPlayInfo()
                }
            } else {
                onError?.invoke(outMap.toString())
                // Only a thrown exception, marked by the "error" key, also raises
                // cast_connect_error on the listener; other non-empty results reach onError alone.
                if (outMap.containsKey("error")) castStateListener?.onError("cast_connect_error")
            }
        }
    }

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    /**
     * Flags and jobs are cleared before the request, so polling ends even if the renderer rejects
     * Stop.
     */
    fun stop(
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        if (stopAction == null) {
            onError?.invoke("播放器不支持停止功能.....")
            return
        }
        castRunning = false
        castReady = false
        castPlayInfoJob?.cancel()
        castMonitorJob?.cancel()
        val stopAction = stopAction ?: return
        CoroutineScope(Dispatchers.Default).launch {
            val outMap = invoke(stopAction, mapOf("InstanceID" to "0"))
            if (outMap.isEmpty()) onSuccess?.invoke()
            else onError?.invoke(outMap.toString())
        }
    }

    fun subscribeEvents() {
        avTransportService?.subscribe(true, null)
    }

    /**
     * Frees the Wi‑Fi lock before the optional stop, then cancels the loops and unsubscribes.
     * Exceptions from the lock release are printed and do not halt the rest.
     */
    fun release(stopPlayback: Boolean = true) {
        currentUri = null
        try {
            wifiLock?.let {
                if (it.isHeld) it.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (stopPlayback)  {
            stop()
        }
        castPlayInfoJob?.cancel()
        castMonitorJob?.cancel()
        unsubscribeEvents()
    }

    fun unsubscribeEvents() {
        avTransportService?.unsubscribe(null)
    }

    /**
     * Runs only when SetVolume has a Channel argument. onError fires only when the output holds an
     * errorCode entry, and every other result goes to onSuccess.
     */
    fun volume(
        volume: Int,
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            val setVolumeAction: Action = setVolumeAction ?: return@launch
            if (setVolumeAction.findArgument("Channel") == null) return@launch
            val inMap = mapOf(
                "InstanceID" to "0",
                "Channel" to "Master",
                "DesiredVolume" to volume.toString()
            )
            val outMap = invoke(setVolumeAction, inMap)
            if (outMap.isNotEmpty() && outMap.containsKey("errorCode"))
                onError?.invoke(outMap.toString())
            else onSuccess?.invoke()
        }
    }

    fun volumeMute(
        mute: Boolean,
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        // onSuccess is called after the request whatever the renderer returns.
        CoroutineScope(Dispatchers.Default).launch {
            val setMuteAction = setMuteAction ?: return@launch
            val currentMuteValue = if (mute) "1" else "0"
            val inMap = mapOf(
                "InstanceID" to "0",
                "Channel" to "Master",
                "DesiredMute" to currentMuteValue
            )
            invoke(setMuteAction, inMap)
            onSuccess?.invoke()
        }
    }

    fun setOnCastStateListener(castStateListener: CastStateListener?) {
        this.castStateListener = castStateListener
    }

    /**
     * Sends null URI and metadata to SetAVTransportURI, which asks the renderer to drop its
     * current media.
     */
    fun clearAVTransportURI(
        onSuccess: (() -> Unit)? = null,
        onError: ((error: String) -> Unit)? = null
    ) {
        val setAVTransportUriAction = setAVTransportUriAction ?: return
        CoroutineScope(Dispatchers.Default).launch {
            val inMap = mapOf("InstanceID" to "0", "CurrentURI" to null, "CurrentURIMetaData" to null)
            val outMap = invoke(setAVTransportUriAction, inMap)
            if (outMap.isEmpty()) onSuccess?.invoke()
            else onError?.invoke(outMap.toString())
        }
    }
}
