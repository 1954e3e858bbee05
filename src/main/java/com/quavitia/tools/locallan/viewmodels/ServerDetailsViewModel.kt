/*
 * Lists one SMB directory on the IO dispatcher and publishes the result as LiveData.
 * getServerDetailList records the folder's path right away and its server name inside a coroutine.
 * It then reads each child's url, name, date, directory flag, path and server into an SmbEntry,
 * adding a formatted size for files only. The finished list is posted once at the end.
 */
package com.quavitia.tools.locallan.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavitia.tools.locallan.utilities.ClipboardUtils
import jcifs.smb.SmbFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.quavitia.tools.locallan.models.SmbEntry
import com.quavitia.tools.locallan.models.SmbItem

class ServerDetailsViewModel: ViewModel() {

    /**
     * Filled through postValue from the background coroutine, so observers get one complete list
     * per successful call.
     */
    var serverDetailList: MutableLiveData<List<SmbEntry>> = MutableLiveData()
    var fileList: MutableLiveData<List<SmbItem>> = MutableLiveData()

    var serverName: String = ""
    /** The folder listed last, its path ending with "/": where a paste lands. */
    var currentPath: String = ""

    fun getServerDetailList(file: SmbFile?) {
        // Set before the coroutine starts; a null file leaves the previous path in place.
        file?.let { currentPath = it.path }
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Empty when file is null; unlike currentPath, this is written later, inside the
                // coroutine.
                serverName = withContext(Dispatchers.IO) {
                    file?.server ?: ""
                }
                val list = file?.listFiles()?.toList()
                val newList: ArrayList<SmbEntry> = arrayListOf()
                // nothing is posted when the directory could not be listed
                if (list == null) return@launch
                list.forEach { item ->
                    val url = withContext(Dispatchers.IO) {
                        item.url
                    }
                    val name = withContext(Dispatchers.IO) {
                        item.name
                    }
                    val date = withContext(Dispatchers.IO) {
                        // Timestamps below 1 map to an empty string instead of a formatted date.
                        if(item.date < 1) "" else ClipboardUtils.formatDate(item.date)
                    }
                    val isDirectory = withContext(Dispatchers.IO) {
                        item.isDirectory
                    }
                    val path = withContext(Dispatchers.IO) {
                        item.path
                    }
                    val server = withContext(Dispatchers.IO) {
                        item.server
                    }
                    val fileEntry = SmbEntry(name, url, date,
                        ClipboardUtils.fileType(name), isDirectory, path)
                    var size = ""
                    // Directories keep an empty size, and a failing length read also leaves it
                    // empty rather than dropping the entry.
                    if(!isDirectory) {
                        try {
                            size = ClipboardUtils.formatSize(item.contentLengthLong)
                        } catch (_: Exception){}
                    }
                    fileEntry.size = size
                    fileEntry.server = server
                    newList.add(fileEntry)
                }
                serverDetailList.postValue(newList)
            } catch (e: Exception) {
                e.printStackTrace()
                e.message
            }


        }
    }


}
