/*
 * Drives a cast-device search screen. It builds an MRSearch bound to the given lifecycle, checks
 * each added device against the cast history table to post it to knownDevices or unknownDevices,
 * and forwards removals and search completion to LiveData. When connecting, it asks the search to
 * check the device; on success it switches CastManager's current device, saves a history row and
 * reports progress through connectResult. connect and cancelSearch share the cancelled flag and
 * connectJob, so a cancel can drop a pending result.
 */
package com.fenvaro.ui.cast.ui.activity.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cast.CastManager
import com.fenvaro.cast_component.MRSearch
import com.fenvaro.ui.cast.manager.CastControlManager
import database.CastDatabase
import entity.CastDeviceHistory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaHolder
import net.mm2d.upnp.Device

class SearchDeviceViewModel(application: Application) :
    AndroidViewModel(application) {

    private var mrSearch: MRSearch? = null
    private var connectJob: Job? = null
    /**
     * Set by cancelSearch and cleared by connect. It is read only when the check callback's
     * coroutine starts, so a cancel after that point does not stop it; cancelling connectJob
     * handles that case.
     */
    private var cancelled: Boolean = false

    val knownDevices = MutableLiveData<Device>()
    val unknownDevices = MutableLiveData<Device>()
    val removedDevice = MutableLiveData<Device>()
    val searchFinished = MutableLiveData<Device>()
    val connectResult = MutableLiveData<Int>() //-1：失败，0:正在连接，1：成功

    init {
        CastManager.init(application)
    }

    fun initSearch(lifecycle: Lifecycle) {
        // Detaching any earlier instance first means repeated initSearch calls never leave two
        // searches attached.
        this.mrSearch?.detachModel()
        this.mrSearch = null
        val viewModel = this
        // mrSearch is assigned only once this coroutine runs, so resumeSearch or connect called
        // right after initSearch can still see null and do nothing.
        viewModelScope.launch(Dispatchers.Main) {
            val builder = MRSearch.Builder(lifecycle)
            builder.configure {
                // 设置设备添加回调
                setDeviceAddedCallback { device ->
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        // The history lookup is a database query, so it runs on IO, not on the
                        // callback's thread.
                        onDeviceAdd(device)
                    }
                }
                // 设置设备移除回调
                setDeviceRemovedCallback { device ->
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        viewModel.removedDevice.postValue(device)
                    }
                }
                // 设置搜索完成回调
                setSearchFinishedCallback {
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        // searchFinished carries no device, so observers receive null and should
                        // react only to the update itself.
                        viewModel.searchFinished.postValue(null)
                    }
                }
            }
            mrSearch = builder.build()
        }
    }

    private suspend fun onDeviceAdd(device: Device) {
        withContext(Dispatchers.IO) {
            val deviceId = device.ipAddress
            val uniqueDeviceName = device.udn
            val dao = CastDatabase.instance.castDeviceDao()
            val castDeviceHistory = dao.findDevice(deviceId, uniqueDeviceName)
            delay(200)
            //续播设备
            if (castDeviceHistory != null) {
                knownDevices.postValue(device)
            } else {
                unknownDevices.postValue(device)
            }
        }
    }

    fun resumeSearch() {
        mrSearch?.refresh()
    }

    fun stopSearch() {
        mrSearch?.detachModel()
        mrSearch = null
    }

    override fun onCleared() {
        mrSearch?.detachModel()
        mrSearch = null
    }

    fun cancelSearch() {
        cancelled = true
        mrSearch?.startSearch()
        connectJob?.cancel()
        CastManager.updateDevice(null)
    }

    fun connect(device: Device, disconnect: Boolean = true) {
        // Connecting again to the device CastManager already holds returns at once and posts no
        // connectResult at all.
        if (CastManager.currentDevice != null) {
            if (CastManager.currentDevice == device) {
                return
            }
        }
        cancelled = false
        val viewModel = this@SearchDeviceViewModel
        connectResult.postValue(0)
        // If mrSearch is null, this callback never runs and connectResult stays at 0.
        mrSearch?.checkDevice(device) { connected ->
            connectJob = viewModel.viewModelScope.launch(Dispatchers.Main) {
                if (cancelled) return@launch
                if (!connected) {
                    delay(1500)
                    viewModel.connectResult.postValue(-1)
                } else {
                    // The disconnect flag is passed on here and also decides below whether the
                    // current media is cleared.
                    CastControlManager.disconnect(disconnect)
                    CastManager.updateDevice(device)
                    if (disconnect) {
                        MediaHolder.setMedia(null)
                    }
                    // The history write runs in its own IO coroutine, so the success result below
                    // does not wait for it to finish.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        val deviceId = device.ipAddress
                        val serialNumber = device.serialNumber
                        val uniqueDeviceName = device.udn
                        val dao = CastDatabase.instance.castDeviceDao()
                        dao.insert(
                            arrayOf(
                                CastDeviceHistory(
                                    0L,
                                    deviceId,
                                    serialNumber,
                                    uniqueDeviceName,
                                )
                            )
                        )
                    }
                    delay(1500)
                    viewModel.connectResult.postValue(1)
                }
            }
        }
    }
}
