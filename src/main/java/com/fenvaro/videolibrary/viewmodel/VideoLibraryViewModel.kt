package com.fenvaro.videolibrary.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.fenvaro.videostore.po.Video
import permission.StoragePermissionUtils

/**
 * The state of the video library's pages shared by one activity: the page shown (0 videos,
 * 1 folders), permission, sort, list or grid, and the videos of an operation under way.
 */
class VideoLibraryViewModel(application: Application) : AndroidViewModel(application) {
    private val function = MutableLiveData(0)
    private val permission = MutableLiveData(StoragePermissionUtils.hasPermission(application))
    private val sort = MutableLiveData(Pair("date_modified", false))
    private val layout = MutableLiveData(0)
    private val progress = MutableLiveData<Int>()
    private val result = MutableLiveData<Boolean>()
    private val decrypted = MutableLiveData<Pair<String, Video>>()
    private var name = ""

    val hasPermission: LiveData<Boolean> = permission
    val showPermissionView: LiveData<Boolean> = permission.map { !it }
    val sortType: LiveData<Pair<String, Boolean>> = sort
    val viewType: LiveData<Int> = layout
    val progressLiveData: LiveData<Int> = progress
    val resultLiveData: LiveData<Boolean> = result

    /** A vault video restored to the given path. */
    val decryptedVideo: LiveData<Pair<String, Video>> = decrypted

    val deleteList = ArrayList<Video>()
    val privateList = ArrayList<Video>()
    val encryptPath = ArrayList<String>()

    var renameTarget: Video? = null
    val renameName get() = name
    var renamePosition = 0

    /** False while a vault copy runs; its progress dialog only takes a result that came after. */
    var operateCompleted = true
    val isProcessing get() = operateCompleted
    var scrollToTop = false
    var adsEnabled = false
        private set
    var networkAvailable = false
        private set

    fun functionLiveData(): LiveData<Int> = function

    fun switchPage(page: Int) = function.setValue(page)

    fun setHasPermission(granted: Boolean) = permission.setValue(granted)

    /** The folder flag is for the folder page's sort; the vault's lists are sorted alike. */
    fun setSortType(column: String, ascending: Boolean, folder: Boolean, encrypted: Boolean) =
        sort.setValue(Pair(column, ascending))

    fun setViewType(type: Int) = layout.setValue(type)

    fun setRenameName(name: String) {
        this.name = name
    }

    fun setProgress(value: Int) = progress.postValue(value)

    fun setOperateResult(success: Boolean) = result.postValue(success)

    fun addEncryptPath(path: String) {
        encryptPath.add(path)
    }

    fun onVideoDecrypted(newPath: String, video: Video) = decrypted.postValue(Pair(newPath, video))

    fun setAdsEnabled(enabled: Boolean) {
        adsEnabled = enabled
    }

    fun setNetworkAvailable(available: Boolean) {
        networkAvailable = available
    }
}
