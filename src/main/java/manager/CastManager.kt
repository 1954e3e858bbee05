package manager

import android.app.Application
import android.content.Context
import com.fenvaro.cast_component.data.enums.CastType
import com.fenvaro.cast_component.model.ControlPointModel
import com.fenvaro.cast_component.model.MediaRendererModel
import net.mm2d.upnp.Device

/**
 * The cast session of the process: the renderer cast to, what is cast, the search's control point
 * and the renderer's model. Callers name it also as cast.CastManager and b9.CastManager.
 */
object CastManager {
    private lateinit var application: Application
    private var device: Device? = null
    private var type = CastType.NONE
    private var controlPoint: ControlPointModel? = null
    private var rendererModel: MediaRendererModel? = null
    private var lastError: String? = null

    fun init(application: Application) {
        this.application = application
    }

    fun getInstance() = this

    fun manager() = this

    fun context(): Context = application

    // The renderer cast to, under each name its callers use.
    val currentDevice: Device? get() = device
    val castDevice: Device? get() = device
    fun currentDevice() = device
    fun device() = device
    fun getConnectedDevice() = device

    /** Another renderer ends the session with the previous one (its playback goes on). */
    fun updateDevice(device: Device?) {
        if (device != this.device) closeSession(false)
        this.device = device
    }

    fun setCurrentDevice(device: Device?) = updateDevice(device)

    fun setConnectedDevice(device: Device?) = updateDevice(device)

    @get:JvmName("castTypeValue")
    val castType: CastType get() = type
    fun castType() = type
    fun getCastType() = type
    fun setCastType(castType: CastType) {
        type = castType
    }

    /** The control point of the renderer search, made when the search first asks for it. */
    fun getModel(): ControlPointModel = controlPoint ?: ControlPointModel().also { controlPoint = it }

    fun removeModel() {
        controlPoint?.destroy()
        controlPoint = null
    }

    /** The model of the renderer cast to, while a session lasts. */
    fun cachedModel() = rendererModel

    fun createModel(device: Device): MediaRendererModel {
        closeSession(false)
        return MediaRendererModel(application, device).also { rendererModel = it }
    }

    /** Ends the session with the renderer, stopping its playback when [stopPlayback] is set. */
    fun closeSession(stopPlayback: Boolean) {
        rendererModel?.release(stopPlayback)
        rendererModel = null
    }

    fun resetSession() = closeSession(true)

    /** The last error the controller reported (null once it is handled). */
    fun certificateError(error: String?) {
        lastError = error
    }
}
