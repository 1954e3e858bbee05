/*
 * A process-wide singleton holds one MRControl for the media renderer, the builder that configured
 * it, and the last URL pushed to it. initControl either reuses the existing control or builds a
 * new one. Reusing re-applies callbacks and attaches the control to a lifecycle; building creates
 * a fresh control. Either way, playUrl then sends the media and records it. checkDeviceState
 * probes a UPnP device's AVTransport GetTransportInfo action. disconnect drops the control, so the
 * next initControl builds a fresh one.
 */
package com.fenvaro.ui.cast.manager

import androidx.lifecycle.Lifecycle
import cast.CastManager
import upnp.CastUpnpHelper
import com.fenvaro.cast_component.MRControl
import com.fenvaro.cast_component.data.enums.CastType
import com.fenvaro.cast_component.data.enums.TransportStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.mm2d.upnp.Device
import holder.MediaHolder

object CastControlManager {
    /**
     * A non-null value is what isControlReady treats as ready, and disconnect sets it back to
     * null.
     */
    var control: MRControl? = null
    var controlConfig: MRControl.Builder? = null
    var currentUrl: String? = null

    /** 初始化或复用 MRControl，并把新 URL push 给设备 */
    fun initControl(
        url: String?,
        lifecycle: Lifecycle?,
        result: (MRControl.Callbacks) -> Unit
    ) {
        // A null url returns before any callbacks are configured or media is sent.
        url ?: return
        if (isControlReady()) {
            controlConfig?.configure(result)
            // Observer registration is posted to the main thread because Lifecycle.addObserver
            // must run there.
            CoroutineScope(Dispatchers.Main).launch {
                control?.let { lifecycle?.addObserver(it) }
            }
            // 如果之前没播放过，or 和当前不同，就直接 playUrl
            if (currentUrl == null || currentUrl != url) {
                playUrl(url)
            }
        } else {
            controlConfig = MRControl.Builder().apply { configure(result) }
            control = controlConfig?.let { MRControl(it) }
            playUrl(url)
        }
    }

    /** 检查 control 是否已经就绪 */
    fun isControlReady(): Boolean {
        return control != null
    }

    fun queryInfo(success: ((Map<String, String>) -> Unit)? = null, error: ((String) -> Unit)? = null) {
        control?.getMediaInfo(success, error)
    }

    /** 播放 URL 并更新当前播放记录 */
    fun playUrl(url: String) {
        control?.setMedia(url)
        // currentUrl is recorded even when control is null and setMedia is skipped.
        currentUrl = url
    }

    /** 清除当前 URL */
    fun clearCurrentUrl() {
        currentUrl = null
    }


    /**
     * 检测当前连接的设备是否正常
     * 通过一级标题的ServiceId查到[AVTransport]AVTransport的控制通道，发送getTransportInfo指令
     * 判断返回值关键参数是否存在且是否是ERROR_OCCURRED在如果存在并且不是ERROR_OCCURRED的话就是正常状态
     */
    fun checkDeviceState(device: Device?, checkResult: (Boolean) -> Unit) {
        if (device == null) {
            checkResult(false)
            return
        }

        val serviceAvTransport =
            CastUpnpHelper.findService(device, "urn:upnp-org:serviceId:AVTransport")
        if (serviceAvTransport == null) {
            checkResult(false)
            return
        }
        val action = CastUpnpHelper.findAction(serviceAvTransport, "GetTransportInfo")
            ?: run {
                checkResult(false)
                return
            }

        action.invoke(
            mapOf("InstanceID" to "0"), true,
            { success ->
                success.toString()
                // The device is healthy only if the response contains CurrentTransportStatus and
                // its value is not the ERROR_OCCURRED name; a missing key gives false.
                if (success.isNotEmpty() && success.containsKey("CurrentTransportStatus")) {
                    val isConnect = success.let { it["CurrentTransportStatus"] }
                    if (isConnect.equals(TransportStatus.ERROR_OCCURRED.name)) {
                        checkResult.invoke(false)
                    } else {
                        checkResult.invoke(true)
                    }
                } else {
                    checkResult.invoke(false)
                }
            },
            { error ->
                error.toString()
                // Any failure of the action call counts as an unhealthy device.
                checkResult.invoke(false)
            }
        )
    }

    /**
     * 停止
     */

    fun disconnect(isDisconnect: Boolean = true) {
        // With false, only the control is dropped, and the cast type and current media are kept.
        if (isDisconnect) {
            CastManager.setCastType(CastType.NONE)
            MediaHolder.setCurrentMedia(null)
        }
        control?.resetCast()
        // currentUrl is not cleared here, but the next initControl takes the fresh-control branch,
        // which always plays.
        control = null
    }
}
