/*
 * Connects a device discovery model obtained from CastManager to an Android lifecycle and relays
 * its found, lost and stopped events to caller-supplied callbacks. Construction attaches the model
 * and starts a search at once. Resume schedules a delayed restart, pause cancels that restart and
 * stops searching, and destroy detaches the model and unregisters the observer. Callbacks are
 * fetched from the Builder on every event, so they can be replaced after build.
 */
package com.fenvaro.cast_component

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import cast.CastManager
import com.fenvaro.cast_component.model.ControlPointModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.mm2d.upnp.Device

class MRSearch(
    private val builder: Builder,
    lifecycle: Lifecycle
) : DefaultLifecycleObserver, ControlPointModel.DiscoveryListener {

    class Builder(
        private val lifecycle: Lifecycle
    ) {
        private var callbacks: Callbacks? = null

        fun build() = MRSearch(
            this,
            lifecycle
        )

        fun getCallbacks() = callbacks
        fun configure(result: Callbacks.() -> Unit) {
            // Replaces any earlier callbacks with a fresh Callbacks set up by the block, so
            // handlers the block does not set stay null.
            this.callbacks = Callbacks().apply(result)
        }

        fun setCallbacks(result: Callbacks?) {
            this.callbacks = result
        }
    }

    /**
     * Each notify method does nothing while its handler is unset.
     */
    class Callbacks {
        private var deviceAddedCallback: ((Device) -> Unit)? = null
        private var deviceRemovedCallback: ((Device) -> Unit)? = null
        private var searchFinishedCallback: (() -> Unit)? = null

        fun notifySearchFinished() {
            searchFinishedCallback?.invoke()
        }

        fun notifyDeviceAdded(device: Device) {
            deviceAddedCallback?.invoke(device)
        }

        fun notifyDeviceRemoved(device: Device) {
            deviceRemovedCallback?.invoke(device)
        }

        fun setSearchFinishedCallback(callback: () -> Unit) {
            searchFinishedCallback = callback
        }

        fun setDeviceAddedCallback(callback: (Device) -> Unit) {
            deviceAddedCallback = callback
        }

        fun setDeviceRemovedCallback(callback: (Device) -> Unit) {
            deviceRemovedCallback = callback
        }
    }

    private var model: ControlPointModel? = null

    init {
        // Observer registration is posted to the main thread, so lifecycle events, including a
        // replayed onResume when the owner is already resumed, arrive after construction;
        // attaching and starting the search run synchronously on the constructing thread.
        CoroutineScope(
            Dispatchers.Main
        ).launch {
            lifecycle.addObserver(this@MRSearch)
        }
        attachModel()
        model?.startSearch()
    }

    override fun onStopped() {
        builder.getCallbacks()?.notifySearchFinished()
    }

    override fun onDeviceFound(device: Device) {
        builder.getCallbacks()
            ?.notifyDeviceAdded(device = device)
    }

    override fun onDeviceLost(device: Device) {
        builder.getCallbacks()
            ?.notifyDeviceRemoved(device = device)
    }

    fun startSearch() {
        // Only calls disposeTimer on the model; discovery itself is started in init and restarted
        // by refresh.
        model?.disposeTimer()
    }

    fun checkDevice(device: Device, callback: (Boolean) -> Unit) {
        model?.connectDevice(device = device, callback = callback)
    }

    override fun onResume(owner: LifecycleOwner) {
        refresh()
    }

    override fun onPause(owner: LifecycleOwner) {
        refreshJob?.cancel()
        model?.stopSearch()
    }

    fun attachModel() {
        model = CastManager.getInstance().getModel()
        model?.addDiscoveryListener(this@MRSearch)
    }

    fun detachModel() {
        // Stops the search and unregisters this listener before CastManager drops its model, so
        // the model sends no further events here.
        refreshJob?.cancel()
        model?.let { model ->
            model.stopSearch()
            model.removeMrDiscoveryListener(this)
        }
        CastManager.getInstance().removeModel()
    }

    private var refreshJob: Job? = null

    // Cancels any pending restart and restarts discovery after a short delay.
    fun refresh() {
        refreshJob?.cancel()
        // Each call cancels the pending job, so a resume at 0 s followed by a pause at 0.5 s never
        // restarts, and two resumes within one second lead to a single restart.
        refreshJob = CoroutineScope(Dispatchers.Default).launch {
            delay(1000)
            model?.restart()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        refreshJob?.cancel()
        // Cancels the pending restart, then detaches the model before the observer is removed.
        detachModel()
        CoroutineScope(
            Dispatchers.Main
        ).launch {
            owner.lifecycle.removeObserver(this@MRSearch)
        }
    }
}
