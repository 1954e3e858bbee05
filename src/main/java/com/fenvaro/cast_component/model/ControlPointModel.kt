/*
 * Wraps a UPnP control point that is built and started on construction and reports each discovered
 * or lost device to every registered DiscoveryListener. startSearch runs a background coroutine
 * that sends a search every SEARCH_TIMES ms until stopSearch clears the shared searching flag.
 * connectDevice queries the device's AVTransport service with GetTransportInfo and reports the
 * result to a callback on the Main dispatcher. Meanwhile a once-per-second Timer reports false
 * after 31 seconds. stop and destroy cancel search and timer, notify listeners and release the
 * control point.
 */
package com.fenvaro.cast_component.model

import helper.CastUpnpHelper
import manager.CastManager
import java.util.Objects
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.mm2d.upnp.Action
import net.mm2d.upnp.ControlPoint
import net.mm2d.upnp.ControlPointFactory
import net.mm2d.upnp.Device
import net.mm2d.upnp.Service

class ControlPointModel {

    private val listeners =
        ArrayList<DiscoveryListener>()
    /**
     * True from startControlPoint until stop; stop uses getAndSet, so a second stop returns early.
     */
    private val started = AtomicBoolean()
    private var controlPoint: ControlPoint? = null
    private val searching = AtomicBoolean()
    private var searchJob: Job? = null
    /**
     * Forwards each discovery event to the listeners in the order they were added.
     */
    private val discoveryListener = object : ControlPoint.DiscoveryListener {
        override fun onDiscover(device: Device) {
            for (listener in listeners) {
                listener.onDeviceFound(device)
            }
        }

        override fun onLost(device: Device) {
            for (listener in listeners) {
                listener.onDeviceLost(device)
            }
        }
    }

    private var timer: Timer? = null
    /**
     * Reset by each connectDevice call, so a newer call also pushes back the timeout of any task
     * still scheduled.
     */
    private var connectStartTime = 0L

    init {
        startControlPoint()
    }

    fun addDiscoveryListener(listener: DiscoveryListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun disposeTimer() {
        this.cancelTimer()
    }

    /**
     * A cancelled Timer cannot schedule again, so timer is cleared and the next connectDevice
     * builds a new one.
     */
    private fun cancelTimer() {
        if (timer != null) {
            with(timer) {
                this?.cancel()
                this?.purge()
            }
        }
        timer = null
    }

    fun connectDevice(device: Device, callback: (Boolean) -> Unit) {
        connectStartTime = System.currentTimeMillis()
        if (timer == null) {
            timer = Timer()
        }
        // Runs at once and then every 1000 ms; the tick at 31 s or later reports false and stops
        // the timer.
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // 超时 (30秒)
                if (System.currentTimeMillis() - connectStartTime >= 30000 + 1000) {
                    val scope = CoroutineScope(Dispatchers.Main)
                    scope.launch {
                        callback.invoke(false)
                    }
                    cancelTimer()
                }
            }
        }, 0, 1000L)
        // Without the AVTransport service or its GetTransportInfo action, the timer is cancelled
        // and false is reported without contacting the device.
        val service: Service =
            CastUpnpHelper.findService(device, "urn:upnp-org:serviceId:AVTransport")
                ?: run {
                    cancelTimer()
                    val scope = CoroutineScope(Dispatchers.Main)
                    scope.launch {
                        callback.invoke(false)
                    }
                    return
                }
        val statusAction: Action =
            CastUpnpHelper.findAction(service, "GetTransportInfo") ?: run {
                cancelTimer()
                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    callback.invoke(false)
                }
                return
            }
        val vals = mapOf("InstanceID" to "0")
        Objects.toString(device)
        statusAction.invoke(vals, true, { v ->
            Objects.toString(v)
            // An empty result or one without CurrentTransportStatus counts as failure.
            if (v.isEmpty() || !v.containsKey("CurrentTransportStatus")) {
                cancelTimer()
                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    callback.invoke(false)
                }
                return@invoke
            }
            // Any status other than ERROR_OCCURRED counts as connected; the device is stored in
            // CastManager before the callback gets true.
            if (v["CurrentTransportStatus"] != "ERROR_OCCURRED") {
                cancelTimer()
                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    CastManager.getInstance().setConnectedDevice(device)
                    callback.invoke(true)
                }
            } else {
                cancelTimer()
                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    callback.invoke(false)
                }
            }
        }, { e ->
            Objects.toString(e)
            cancelTimer()
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                callback.invoke(false)
            }
        })

    }


    fun destroy() {
        stop()
        listeners.clear()
    }

    private fun startControlPoint() {
        // A repeated call tears down the running control point before building a new one.
        if (started.get()) stop()
        started.set(true)
        val cp = ControlPointFactory.builder().build()
        cp.addDiscoveryListener(discoveryListener)
        cp.initialize()
        cp.start()
        controlPoint = cp
    }

    fun restart() {
        stopSearch()
        // Keeps the same control point and its discovery listener, only cycling it between search
        // loops.
        controlPoint?.apply {
            stop()
            start()
        }
        startSearch()
    }

    private fun search() {
        // Searches are skipped once stop has run.
        if (!started.get()) {
            return
        }
        controlPoint?.let {
            it.search()
        }
    }

    fun startSearch() {
        // Cancels a previous loop so two never run at once; the new job sets the flag itself when
        // it starts.
        if (searching.getAndSet(false)) {
            stopSearch()
        }
        searchJob = CoroutineScope(Dispatchers.Default).launch {
            searching.set(true)
            while (searching.get()) {
                search()
                delay(SEARCH_TIMES)
            }
        }
    }

    fun stopSearch() {
        searching.set(false)
        searchJob?.let {
            it.cancel()
        }
    }

    fun stop() {
        if (!started.getAndSet(false)) {
            return
        }
        stopSearch()
        // Listeners hear onStopped before the control point is stopped and dropped.
        for (listener in listeners) {
            listener.onStopped()
        }
        cancelTimer()
        controlPoint?.apply {
            synchronized(this) {
                stop()
            }
        }
        controlPoint = null
    }

    fun removeMrDiscoveryListener(listener: DiscoveryListener) {
        listeners.remove(listener)
    }

    interface DiscoveryListener {
        fun onStopped()
        fun onDeviceFound(device: Device)
        fun onDeviceLost(device: Device)
    }

    companion object {
        /**
         * Milliseconds between search requests.
         */
        private const val SEARCH_TIMES = 1000L
    }

}
