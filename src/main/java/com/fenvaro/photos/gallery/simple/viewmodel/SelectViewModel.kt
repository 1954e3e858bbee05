/*
 * Loads album lists and album contents for a picker screen from GalleryRepository and publishes
 * them through LiveData that the screen observes, and it also runs copy, move and reload
 * operations. Each loader starts a coroutine in viewModelScope and returns early, posting nothing,
 * while the repository reports that data is still preloading, so observers may get no update for
 * that request. Results are sent with postValue, so callers can trigger loads from any thread and
 * observers receive them on the main thread.
 */
package com.fenvaro.photos.gallery.simple.viewmodel

import com.fenvaro.photos.gallery.simple.ext.*
import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.viewmodel.reloadAll
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import db.MediaData
import ia.AlbumFooterItem
import ia.AlbumHeaderItem
import ia.SampleItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SelectItem
import sorting.AlbumSortOrder
import util.AlbumIds
import core.GalleryDataSource
import java.io.File

class SelectViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds the display list for the album-children grid along with the filtered media alone; it
     * is filled by getSelectAlbumChildrenList.
     */
    private val selectChildren: MutableLiveData<MediaData<TimeLineChildItem>> = MutableLiveData()
    private val albumList: MutableLiveData<List<AlbumItem>> = MutableLiveData()
    private val mediaList: MutableLiveData<List<MediaItem>> = MutableLiveData()
    private val selectedItems: MutableLiveData<List<SelectItem>> = MutableLiveData()

    fun getSelectChildren() = selectChildren
    fun getAlbums() = albumList
    fun getMediaItems() = mediaList
    fun getSelectedItems() = selectedItems


    /**
     * 获取可选相册列表。
     * @param pickMode 选择模式
     */
    fun getAlbumList(pickMode: Int) {
        viewModelScope.launch {
            val dataService = GalleryRepository.get(getApplication())
            // If this returns early, albumList keeps its previous value and the caller gets no
            // signal that the request was skipped.
            if (dataService.isDataPreloading()) return@launch
            val albums = dataService.provideSelectAlbumData(pickMode)
            albumList.postValue(albums)
        }
    }


    /**
     * 获取可选相册的Children。
     * @param albumItem 相册对象
     * @param imageOrVideoType 媒体类型，同 [getAlbumList] 的 pickMode
     * @param wideGridWidth 宽网格宽度
     * @param thumbnailSpacing 间隔距离
     * @param hasAlbumHeaderItem 头部信息
     * @param sampleItems SampleItem 列表
     * @param isHideGif 是否隐藏gif
     * @param hasAlbumFooterItem 底部信息
     */
    fun getSelectAlbumChildrenList(
        albumItem: AlbumItem?,
        imageOrVideoType: Int,
        wideGridWidth: Int = 0,
        thumbnailSpacing: Int,
        hasAlbumHeaderItem: Boolean = false,
        sampleItems: List<SampleItem> = emptyList(),
        isHideGif: Boolean = false,
        hasAlbumFooterItem: Boolean = false,
    ) {
        viewModelScope.launch {
            val dataService = GalleryRepository.get(getApplication())
            if (dataService.isDataPreloading()) return@launch
            // The list used here is whatever getMediaItems2 returns after
            // provideSelectAlbumChildren runs, not the value that provideSelectAlbumChildren
            // returns.
            val albumChildren = dataService.provideSelectAlbumChildren(albumItem, imageOrVideoType).let { dataService.getMediaItems2() }
            val filteritems =
                albumChildren.asSequence().filter {
                    // Drops videos of 1000 or less in duration, so a video of 800 is removed and
                    // one of 1500 is kept; it drops GIF images only when isHideGif is set, and
                    // keeps all other images.
                    !if (it is VideoItem) it.duration <= 1000
                    else isHideGif && TextUtils.equals(it.mimeType, "image/gif")
                }.toMutableList()
            // The order is sample items, then filtered media, then an optional header put in front
            // of everything and an optional footer added last.
            val children = mutableListOf<TimeLineChildItem>()
            if (sampleItems.isNotEmpty()) {
                children.addAll(sampleItems)
            }
            children.addAll(filteritems)

            if (hasAlbumHeaderItem) {
                // Inserting at index 0 after the samples are added places the header ahead of the
                // sample items as well.
                children.add(0, AlbumHeaderItem())
            }
            if (hasAlbumFooterItem) {
                children.add(AlbumFooterItem())
            }
            val data = if (children.isNotEmpty()) {
                val boundValuesForItem =
                    children
                // originList holds only the filtered media, so consumers that count or select real
                // items can skip the sample, header and footer entries.
                MediaData<TimeLineChildItem>(list = boundValuesForItem, originList = filteritems)
            } else {
                MediaData<TimeLineChildItem>(list = children, originList = filteritems)
            }
            selectChildren.postValue(data)

        }
    }



    fun getAlbumData(
        page: Int, pageSize: Int, isShowHiddenItems: Boolean,
        albumSortOrder: AlbumSortOrder? = null
    ) {
        viewModelScope.launch {
            val dataService = GalleryRepository.get(getApplication())
            if (dataService.isDataPreloading()) return@launch
            //获取相册默认分页数据
            val albums = dataService.provideAlbumData(page, pageSize, albumSortOrder)
            val filterAlbums = arrayListOf<AlbumItem>()
            // When this check is off, every album from the page is posted unchanged and
            // isShowHiddenItems has no effect.
            if (AlbumIds.shouldCheckAlbumFiles()) {
                albums.asSequence().forEach { albumItem ->
                    val path = albumItem.path
                    // Albums with a null path are always dropped here; the others are kept only if
                    // their directory passes isAvailable for the given hidden-items setting.
                    if (path != null && GalleryDataSource.isAvailable(
                            File(path),
                            isShowHiddenItems
                        )
                    ) {
                        filterAlbums.add(albumItem)

                    }
                }
            } else {
                filterAlbums.addAll(albums)
            }
            albumList.postValue(filterAlbums)
        }
    }


    fun copy2NewAlbum(albumName: String, mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val dataService = GalleryRepository.get(getApplication())
            if (dataService.isDataPreloading()) return@launch
            // Progress is reported through the inherited progressListener, and nothing is posted
            // to this model's LiveData afterwards.
            dataService.copy2NewAlbum(albumName, mediaItems, progressListener)
        }
    }


    /**
     * 资源移动。移动完成后着原始数据进行替换。
     * @param albumName 相册名
     * @param mediaItems 媒体文件列表
     */
    fun move2NewAlbum(albumName: String, mediaItems: List<MediaItem>) {
        viewModelScope.launch {
            val dataService = GalleryRepository.get(getApplication())
            if (dataService.isDataPreloading()) return@launch
            // A null result means nothing is replaced; otherwise its first two entries are handed
            // to replaceItems on the IO dispatcher.
            val result = dataService.move2NewAlbum(albumName, mediaItems, progressListener) ?: return@launch
            withContext(Dispatchers.IO) { dataService.replaceItems(result[0], result[1]) }
        }
    }

    fun reloadAll() {
        viewModelScope.launch {
            val dataService = GalleryRepository.get(getApplication())
            if (dataService.isDataPreloading()) return@launch
            // The repository reload runs on the main dispatcher, which is unlike the IO switch
            // used for replaceItems.
            withContext(Dispatchers.Main) {
                dataService.reloadAll()
            }
        }
    }

    fun setSelectedItems(items: List<SelectItem>) {
        // Because postValue is used, several calls made close together may reach observers only as
        // the last list.
        selectedItems.postValue(items)
    }
}
