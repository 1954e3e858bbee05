/*
 * Keeps lists of image files, one per format plus one unfiltered list, for the UI to observe, and
 * builds all of them from one shared background image query. The query runs on the IO dispatcher
 * and is held in loadJob. Each load call stores its mode and, only if its list is still null,
 * starts a coroutine that awaits that query, filters by path suffix and converts the result with
 * SmbManager.toFileItems. reLoad clears some lists and starts a new query with the latest mode.
 */
package com.quavitia.tools.file.share.ui.show.viewModel.sub

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.ziplib.ui.helper.DeviceHelper
import loader.ImageLoader
import manager.SmbManager
import media.MediaFile
import model.FileItem
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ImageSubViewModel(ctx: Application) : AndroidViewModel(ctx) {
    private var mode = 0
    private val dateImages = MutableLiveData<List<FileItem>?>()


    private val allImages = MutableLiveData<List<FileItem>?>()
    private val jpgImages = MutableLiveData<List<FileItem>?>()
    private val pngImages = MutableLiveData<List<FileItem>?>()
    private val gifImages = MutableLiveData<List<FileItem>?>()
    private val webpImages = MutableLiveData<List<FileItem>?>()

    /**
     * Starts at construction while mode is still 0, because mode is declared first, so a mode
     * passed to a load call takes effect only after reLoad.
     */
    private var loadJob: Deferred<List<MediaFile>?>? = viewModelScope.async(Dispatchers.IO) {
        ImageLoader.load(DeviceHelper.getContext(this@ImageSubViewModel), mode)
    }

    fun loadPngImages(newMode: Int): Boolean {
        mode = newMode
        // Null means not yet loaded; true tells the caller a load was started, false that a list
        // is already held.
        return if (pngImages.value == null) {
            viewModelScope.launch {
                // viewModelScope runs on the main dispatcher, so value can be set directly here;
                // only the await leaves the main thread.
                pngImages.value = SmbManager.toFileItems(
                    loadImageList().filter { it.path.endsWith(".png") }
                )
            }
            true
        } else {
            false
        }
    }

    fun loadWebpImages(newMode: Int): Boolean {
        mode = newMode
        return if (webpImages.value == null) {
            viewModelScope.launch {
                webpImages.value = SmbManager.toFileItems(
                    loadImageList().filter { it.path.endsWith(".webp") }
                )
            }
            true
        } else {
            false
        }
    }

    fun loadDateImages(newMode: Int): Boolean {
        mode = newMode
        return if (dateImages.value == null) {
            viewModelScope.launch {
                // Takes the whole query result without filtering by format.
                dateImages.value = SmbManager.toFileItems(loadImageList())
            }
            true
        } else {
            false
        }
    }

    fun loadUnsupported(newMode: Int): Boolean {
        // Never starts a load and ignores its argument.
        return false;
    }

    // Waits for the running image query; empty when there is none or it gave no result.
    private suspend fun loadImageList(): List<MediaFile> {
        return loadJob?.await() ?: arrayListOf()
    }

    fun reLoad() {
        // Only the date and all lists are reset; the per-format lists keep their values, so their
        // load calls still return false afterwards.
        dateImages.value = null
        allImages.value = null
        // Coroutines still awaiting the old query get a CancellationException here and end without
        // setting their list.
        loadJob?.cancel()
        loadJob = viewModelScope.async(Dispatchers.IO) {
            ImageLoader.load(DeviceHelper.getContext(this@ImageSubViewModel), mode)
        }
    }


    fun getDateImages(): MutableLiveData<List<FileItem>?> {
        return dateImages
    }

    fun getAllImages(): MutableLiveData<List<FileItem>?> {
        return allImages
    }

    fun getJpgImages(): MutableLiveData<List<FileItem>?> {
        return jpgImages
    }

    fun getPngImages(): MutableLiveData<List<FileItem>?> {
        return pngImages
    }

    fun getGifImages(): MutableLiveData<List<FileItem>?> {
        return gifImages
    }

    fun getWebpImages(): MutableLiveData<List<FileItem>?> {
        return webpImages
    }

    fun loadGifImages(newMode: Int): Boolean {
        mode = newMode
        return if (gifImages.value == null) {
            viewModelScope.launch {
                gifImages.value = SmbManager.toFileItems(
                    loadImageList().filter { it.path.endsWith(".gif") }
                )
            }
            true
        } else {
            false
        }
    }

    fun loadJpgImages(newMode: Int): Boolean {
        mode = newMode
        return if (jpgImages.value == null) {
            viewModelScope.launch {
                // The suffix test is exact and case-sensitive, so ".jpeg" or ".JPG" paths are not
                // matched.
                jpgImages.value = SmbManager.toFileItems(
                    loadImageList().filter { it.path.endsWith(".jpg") }
                )
            }
            true
        } else {
            false
        }
    }
}
