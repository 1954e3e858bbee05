/*
 * Loads the device's audio files once and exposes them to the UI as LiveData lists grouped by file
 * extension, album or artist. Each loadX method launches a coroutine on viewModelScope that awaits
 * the single shared Deferred from loadAudioList. It then builds its grouping, publishes it and
 * sets its own bit in loadFlags. A set bit makes later calls do nothing until reload clears every
 * flag and starts a fresh background scan, after which the next loadX calls rebuild their lists
 * from the new result.
 */
package com.fenvaro.ziplib.ui.viewModel.sub

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import hf.AudioLoader
import il.AudioFile
import manager.SmbManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import l8.ListItem
import ll.AudioGroup
import ze.Entry

class AudioSbuViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        const val FORMAT_MP3 = "MP3"

        const val FORMAT_WAV = "WAV"

        const val FORMAT_OGG = "OGG"

        const val FORMAT_FLAC = "FLAC"

        const val FORMAT_APE = "APE"

        const val FORMAT_M4A = "M4A"

        const val FORMAT_AAC = "AAC"

        const val FORMAT_WMA = "WMA"

        const val FORMAT_AMR = "AMR"

        const val FORMAT_OTHER = "OTHER"

        const val EXT_MP3 = ".mp3"

        const val EXT_WAV = ".wav"

        const val EXT_OGG = ".ogg"

        const val EXT_FLAC = ".flac"

        const val EXT_APE = ".ape"

        const val EXT_M4A = ".m4a"

        const val EXT_AAC = ".aac"

        const val EXT_WMA = ".wma"

        const val EXT_AMR = ".amr"


    }

    /**
     * Each LiveData keeps its last list across reload until the matching loadX call publishes a
     * new one.
     */
    private val mimeLiveData: MutableLiveData<List<ListItem>> = MutableLiveData()
    private val albumLiveData = MutableLiveData<List<ListItem>>()
    private val artistLiveData = MutableLiveData<List<ListItem>>()
    private val genreLiveData = MutableLiveData<List<ListItem>>()

    /**
     * Shared by every loader, so the scan on Dispatchers.IO runs once per load cycle, however many
     * groupings await it.
     */
    private var loadJob: Deferred<List<AudioFile>>? = null

    /**
     * Bit 0x1 marks extension groups, 0x2 albums and 0x4 artists; a bit is set only after its list
     * has been published.
     */
    private var loadFlags: Int = 0

    /**
     * 是否加载完成
     */
    fun isAllLoaded() = loadFlags and 0x3 == 0x3

    /**
     * isAllLoaded above tests only bits 0x1 and 0x2, while this tests just the extension-group
     * bit.
     */
    fun isMimeLoaded() = (loadFlags and 0x1) == 0x1

    fun getMimeTypes() = mimeLiveData

    fun getAlbums() = albumLiveData

    fun getArtists() = artistLiveData

    fun getGenres() = genreLiveData

    /**
     * Returns true when it starts a load and false when the extension groups are already
     * published. The flag is set only at the end of the coroutine, so a second call before then
     * launches again, though both coroutines await the same Deferred.
     */
    fun loadMimeTypes(): Boolean {
        var loading = false
        if ((loadFlags and 0x01) != 0x01) {
            viewModelScope.launch {
                val models = loadAudioList()

                val mp3 = AudioGroup(FORMAT_MP3)
                val wav = AudioGroup(FORMAT_WAV)
                val ogg = AudioGroup(FORMAT_OGG)
                val flac = AudioGroup(FORMAT_FLAC)
                val ape = AudioGroup(FORMAT_APE)
                val m4a = AudioGroup(FORMAT_M4A)
                val aac = AudioGroup(FORMAT_AAC)
                val wma = AudioGroup(FORMAT_WMA)
                val amr = AudioGroup(FORMAT_AMR)
                val other = AudioGroup(FORMAT_OTHER)

                val items = mutableListOf<ListItem>()

                // Each file goes to the first extension in this order that its name ends with. The
                // match is case-sensitive, so "Song.MP3" lands in OTHER.
                models.forEach {
                    var acceptable = false
                    var audioGroup: AudioGroup? = null
                    when {
                        it.name.endsWith(EXT_MP3) -> {
                            acceptable = true
                            audioGroup = mp3
                        }
                        it.name.endsWith(EXT_WAV) -> {
                            acceptable = true
                            audioGroup = wav
                        }
                        it.name.endsWith(EXT_OGG) -> {
                            acceptable = true
                            audioGroup = ogg
                        }
                        it.name.endsWith(EXT_FLAC) -> {
                            acceptable = true
                            audioGroup = flac
                        }
                        it.name.endsWith(EXT_APE) -> {
                            acceptable = true
                            audioGroup = ape
                        }
                        it.name.endsWith(EXT_M4A) -> {
                            acceptable = true
                            audioGroup = m4a
                        }
                        it.name.endsWith(EXT_AAC) -> {
                            acceptable = true
                            audioGroup = aac
                        }
                        it.name.endsWith(EXT_WMA) -> {
                            acceptable = true
                            audioGroup = wma
                        }
                        it.name.endsWith(EXT_AMR) -> {
                            acceptable = true
                            audioGroup = amr
                        }
                    }
                    if (acceptable && audioGroup != null) {
                        // A group is added to the result the first time it receives a file, so
                        // empty groups never appear and groups keep first-seen order: a.flac,
                        // b.mp3, c.txt yields FLAC, MP3, OTHER.
                        if (audioGroup.items.isEmpty()) {
                            items.add(audioGroup)
                        }
                        audioGroup.items.add(Entry(it))
                    } else {
                        other.items.add(Entry(it))
                    }
                }
                // OTHER always comes last and is left out when every file matched a known
                // extension.
                if (other.items.isNotEmpty()) {
                    items.add(other)
                }
                // viewModelScope dispatches on the main thread, so setting value directly is
                // allowed here.
                mimeLiveData.value = items

                loadFlags = loadFlags or 1
            }
            loading = true
        }
        return loading
    }

    fun loadAlbums(): Boolean {
        var loading = false
        if ((loadFlags and 0x02) != 0x02) {
            viewModelScope.launch {
                val models = loadAudioList()
                // Follows the loadMimeTypes pattern with bit 0x2, handing the grouping to
                // SmbManager and publishing its list as returned.
                val categories = SmbManager.groupByAlbum(models)
                albumLiveData.value = categories

                loadFlags = loadFlags or 2
            }
            loading = true
        }
        return loading
    }

    fun loadArtists(): Boolean {
        var loading = false
        if ((loadFlags and 0x4) != 0x4) {
            viewModelScope.launch {
                val models = loadAudioList()
                // Follows the same pattern with bit 0x4.
                val categories = SmbManager.groupByArtist(models)
                artistLiveData.value = categories

                loadFlags = loadFlags or 4
            }
            loading = true
        }
        return loading
    }

    /**
     * Starts the scan lazily on the first call and lets later calls await the same result. The
     * empty-list fallback applies only if loadJob is null at the await.
     */
    private suspend fun loadAudioList(): List<AudioFile> {
        if (loadJob == null) {
            loadJob = viewModelScope.async(Dispatchers.IO) {
                AudioLoader.load(DeviceHelper.getAppContext(this@AudioSbuViewModel))
            }
        }
        return loadJob?.await() ?: mutableListOf()
    }

    /**
     * 刷新音频文件
     */
    fun reload() {
        loadFlags = 0
        // Cancels a scan that may still be running; awaiting a cancelled Deferred throws
        // CancellationException, so coroutines waiting on it publish nothing. Because loadFlags is
        // cleared, the next loadX calls launch again against the new job.
        loadJob?.cancel()
        // The replacement scan starts at once, before any loader asks for it.
        loadJob = viewModelScope.async(Dispatchers.IO) {
            AudioLoader.load(DeviceHelper.getAppContext(this@AudioSbuViewModel))
        }
    }
}
