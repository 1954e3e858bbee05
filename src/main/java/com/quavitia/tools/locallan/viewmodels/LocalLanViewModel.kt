/*
 * Holds the screen state for the local network browser and forwards connection, scanning and
 * saved-connection work to the shared ConnectInfoRepository singleton. The views set and read
 * plain fields such as selectedFolders, currentShare and the searching flag, while the LiveData
 * and ObservableField members feed data binding. Saved connections come from the repository as a
 * stream turned into LiveData, and writes run in viewModelScope.
 */
package com.quavitia.tools.locallan.viewmodels

import android.content.Context
import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import androidx.navigation.Navigation

import androidx.databinding.ObservableField
import com.quavitia.tools.locallan.models.ConnectedHeader
import com.quavitia.tools.locallan.models.DeviceHeader
import com.quavitia.tools.locallan.models.LanDevice
import com.quavitia.tools.locallan.models.LanEntity
import com.quavitia.tools.locallan.models.LanItem

import com.quavitia.tools.locallan.R
import com.quavitia.tools.locallan.data.ConnectInfoRepository
import com.quavitia.tools.locallan.utilities.LanDefaults
import com.quavitia.tools.locallan.utilities.LanScanner

import jcifs.CIFSContext
import jcifs.smb.SmbFile

import kotlinx.coroutines.launch

class LocalLanViewModel() : ViewModel() {

    private val repository: ConnectInfoRepository = ConnectInfoRepository.getInstance()

    val selectedFolders = ArrayList<SmbFile>()
    var currentShare: SmbFile? = null
    var deviceNames:List<String> = emptyList()
    var connectInfos:List<LanEntity> = emptyList()
    var connecting:Boolean = false
    var searching:Boolean = false
    var ipLiveData: LiveData<String> = LanDefaults.ipLiveData
    var folderListLiveData = MutableLiveData<MutableList<LanDevice>?>()
    val connected = ConnectedHeader()
    val deviceHeader = DeviceHeader()
    val itemsLiveData = MutableLiveData<List<LanItem>>()

    val searchState = ObservableField("")
    var inputState = ObservableField("")

    fun isWifiConnected(context: Context): Boolean {
        return repository.isWifiConnected(context)
    }

    /**
     * Returns right away. The outcome arrives later through connectCompleteCallback as an Int
     * result plus the share and CIFS context, and either of those may be null.
     */
    fun connectToDevice(
        ip: String,
        username: String,
        password: String,
        connectCompleteCallback: (
            Int,
            SmbFile?,
            CIFSContext?
        ) -> Unit
    ) {
        return repository.connect(ip,username,password,connectCompleteCallback)
    }

    fun stopSearch() {
        repository.stopSearch()
    }

    /**
     * Stops any repository search when the ViewModel is destroyed, so scanning does not outlive
     * the screen.
     */
    override fun onCleared() {
        stopSearch()
    }

    // 添加LiveData来保存连接列表
    var connectInfoLiveData = MutableLiveData<List<LanEntity>?>()

    // 加载连接信息
    fun loadConnectInfoLiveData(context: Context): LiveData<List<LanEntity>> {
        // asLiveData collects the repository stream only while the returned LiveData has active
        // observers, and each call builds a new LiveData.
        return repository.getConnectInfos(context).asLiveData()
    }

    fun addConnectInfo(context: Context, deviceName: String, deviceIp: String, username: String, password: String) {
        // The insert runs in viewModelScope, so this returns before the entry is stored, and the
        // write is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            repository.addConnectInfo(context, deviceName, deviceIp, username, password)
        }
    }

    // 删除连接
    fun deleteConnectInfo(context: Context, vararg connectInfo: LanEntity) {
        viewModelScope.launch {
            repository.deleteConnectInfo(context,*connectInfo)
        }
    }

    fun registerScanCallback(callback: LanScanner.ScanCallback) {
        repository.registerScanCallback(callback)
    }

    fun navigateBack(view: View) {
        // Empties the folder trail from its end before leaving. It then pops back to
        // local_lan_fragment with inclusive false, so that destination stays while everything
        // above it is removed.
        while (selectedFolders.isNotEmpty()) selectedFolders.removeLast()
        searching = false
        val navigateController = Navigation.findNavController(view)
        navigateController.popBackStack(R.id.local_lan_fragment,false)
    }
}
