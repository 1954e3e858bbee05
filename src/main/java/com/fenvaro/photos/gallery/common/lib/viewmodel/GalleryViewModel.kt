/*
 * Connects gallery screens to GalleryRepository. Each public method launches a coroutine in
 * viewModelScope and gets the repository through GalleryRepository.get. It then either runs a
 * media or album change, or loads a list and posts it to one of the LiveData fields that the
 * getters expose. Most methods first check isDataPreloading and do nothing while it is true.
 * Loaded timelines and album lists are wrapped in MediaData or AlbumResult; fillMediaCounts and
 * fillAlbumData fill in their image, video, top and special-index values, and ListSplitter.split
 * can cut them into slices for paging. Results that are not posted to a field go out through
 * ItemChangeCallback, AlbumDetailCallback, EventHub's LiveData or an EventBus event.
 */
package com.fenvaro.photos.gallery.common.lib.viewmodel

import com.fenvaro.photos.gallery.simple.ext.*
import android.app.Application
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.data.ProgressListener
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.viewmodel.BaseViewModel
import db.MediaData
import event.EventHub
import items.NativeAdItem
import items.SearchResult2
import items.TimeHeaderItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import memory.MemoryUpdateEvent
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.withContext
import util.ListSplitter
import album.AlbumResult
import sorting.AlbumSortOrder
import callback.AlbumDetailCallback
import callback.ItemChangeCallback
import java.util.Collections

/**
 * Holds no state apart from the LiveData fields. Every load writes them with postValue from a
 * viewModelScope coroutine, so observers receive results on the main thread, and pending work is
 * cancelled when the view model is cleared.
 */
open class GalleryViewModel (application: Application) : BaseViewModel(application) {

    companion object {
        const val TAG = "GalleryViewModel"
    }

    /**
     * Shared by refreshTimeLine, refreshTimeLineWithNativeAd and refreshTimeLinePhotoWithNativeAd,
     * so whichever of them posts last decides what observers of this field show.
     */
    private val timeLineData = MutableLiveData<MediaData<TimeLineChildItem>>()
    private val detailData = MutableLiveData<MediaData<TimeLineChildItem>>()
    /**
     * Written only by refreshTimeLineVideoWithNativeAd.
     */
    private val videoTimeLineData = MutableLiveData<MediaData<TimeLineChildItem>>()
    /**
     * Shared by getAlbumChildrenList, getPrivateData, getRecyclerBinList and getFavoriteData. Each
     * of them may post here twice: first the full list, then a slice of it.
     */
    private val albumDetailData = MutableLiveData<MediaData<TimeLineChildItem>>()
    private val otherAlbumData = MutableLiveData<AlbumResult?>()
    private val clickSearchResultData = MutableLiveData<SearchResult2>()
    private val searchResultData = MutableLiveData<List<SearchResult2>?>()
    private val searchResultAllData = MutableLiveData<SearchResult2?>()
    private val clickTimeLocationData = MutableLiveData<TimeLocationItem>()
    private val timeYearData = MutableLiveData<MutableList<TimeLocationItem>?>()
    private val localityData = MutableLiveData<MutableList<TimeLocationItem>?>()
    /**
     * Holds either year groups or locality groups, depending on the position passed to
     * loadTimeLocationMoreData.
     */
    private val timeLocationMoreData = MutableLiveData<MutableList<TimeLocationItem>?>()

    /**
     * Each getter returns the MutableLiveData itself rather than a read-only LiveData, so a caller
     * can post to it as well as observe it.
     */
    fun getTimeLineData(): MutableLiveData<MediaData<TimeLineChildItem>> {
        return timeLineData
    }

    fun getDetailData(): MutableLiveData<MediaData<TimeLineChildItem>> {
        return detailData
    }

    fun getVideoTimeLineData(): MutableLiveData<MediaData<TimeLineChildItem>> {
        return videoTimeLineData
    }

    fun getTimeLocationMoreData(): MutableLiveData<MutableList<TimeLocationItem>?> {
        return timeLocationMoreData
    }

    fun getTimeYearData(): MutableLiveData<MutableList<TimeLocationItem>?> {
        return timeYearData
    }

    fun getAlbumDetailData(): MutableLiveData<MediaData<TimeLineChildItem>> {
        return albumDetailData
    }

    fun getLocalityData(): MutableLiveData<MutableList<TimeLocationItem>?> {
        return localityData
    }

    fun getClickSearchResultData(): MutableLiveData<SearchResult2> {
        return clickSearchResultData
    }

    fun getClickTimeLocationData(): MutableLiveData<TimeLocationItem> {
        return clickTimeLocationData
    }

    fun getOtherAlbumData(): MutableLiveData<AlbumResult?> {
        return otherAlbumData
    }

    fun getSearchResultAllData(): MutableLiveData<SearchResult2?> {
        return searchResultAllData
    }

    fun getSearchResultData(): MutableLiveData<List<SearchResult2>?> {
        return searchResultData
    }

    /**
     * Scans the album list once. topCount is increased, not set, so calling this twice on the same
     * AlbumResult counts the pinned albums twice. specialAlbumIndex keeps the index of the last
     * album whose type is 16 or 7: for types [1, 7, 3, 16] it ends as 3. If no album matches, the
     * field keeps whatever value it already had.
     */
    fun fillAlbumData(list: List<AlbumItem>, albumData: AlbumResult) {
        val size = list.size
        for (i in 0 until size) {
            val albumItem = list[i]
            if (albumItem.isTop()) {
                albumData.topCount += 1
            }
            if (albumItem.getType() == 16
                || albumItem.getType() == 7
            ) {
                albumData.specialAlbumIndex = i
            }
        }
    }

    /**
     * Counts only ImageItem and VideoItem entries; an item of any other type counts as neither.
     * Both totals are overwritten, not added to. Example: [image, other, video, image] gives
     * imageCount 2 and videoCount 1.
     */
    fun fillMediaCounts(list: List<TimeLineChildItem>, mediaData: MediaData<*>) {
        var imageCount = 0
        var videoCount = 0
        for (item in list) {
            if (item is ImageItem) {
                imageCount++
            } else if (item is VideoItem) {
                videoCount++
            }
        }
        mediaData.imageCount = imageCount
        mediaData.videoCount = videoCount
    }


    fun confirmMoveMediaToPrivate(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // While the repository is still preloading, the coroutine ends at once. The repository
            // is not called and no callback or listener is told, so the request is dropped, not
            // queued. The same guard appears in most methods below.
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.confirmMoveMediaToPrivate(mediaItems)
            // This runs only after the move has returned. It starts its own coroutine that drops
            // the same items from the memory cache.
            removeFromMemoryCache(mediaItems)
        }
    }

    /**
     * The listener defaults to the base class's progressListener and is passed through to the
     * repository unchanged. Its type allows null.
     */
    fun renameAlbum(
        albumItem: AlbumItem,
        newAlbumName: String,
        listener: ProgressListener? = progressListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.renameAlbum(albumItem, newAlbumName, listener)
        }
    }

    /**
     * Renames by way of the album's media items instead of an AlbumItem. No API level is checked
     * here, so the caller chooses between this and renameAlbum.
     */
    fun renameAlbumAfterAndroidR(
        newAlbumName: String,
        mediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = progressListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.renameAlbumAfterAndroidR(newAlbumName, mediaItems, listener)
        }
    }

    /**
     * Unlike the other change methods, this takes no listener parameter and always reports through
     * progressListener.
     */
    fun copy2Album(target: AlbumItem, mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.copy2ExistAlbum(target, mediaItems, progressListener)
        }
    }

    /**
     * Calls deleteMediaForever directly. moveMediaToTrash and restoreFromRecyclerBin call the
     * trash operations instead.
     */
    fun dropMedia(
        mUpdatedMediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = progressListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.deleteMediaForever(mUpdatedMediaItems, listener)
        }
    }

    /**
     * The callback receives the list the repository returns, and only after the restore has
     * finished. If the repository is preloading, the callback is never called.
     */
    fun restoreFromPrivateAlbum(
        mediaItems: MutableList<MediaItem>,
        callback: ItemChangeCallback,
        listener: ProgressListener? = progressListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = repository.restoreFromPrivateAlbum(mediaItems, listener)
            callback.onRestored(items)
        }
    }

    /**
     * Passes 4 as the second argument of timeLineOf, where the other timeline loaders pass 1 or 2.
     * The counts come from the whole list before the split, so they describe the full timeline
     * even when the posted list holds only the slice. No ad item is inserted by this method.
     */
    fun refreshTimeLineVideoWithNativeAd(
        position: Int = 2,
        start: Int = 0,
        count: Int
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = mutableListOf<TimeLineChildItem>()
            items.addAll(repository.timeLineOf(position, 4))
            val mediaData = MediaData<TimeLineChildItem>(list = items)
            fillMediaCounts(items, mediaData)
            // With an empty timeline the split is skipped, and the empty list is posted as it is.
            if (items.size > 0) {
                val dataList = ListSplitter.split(items, start, count)
                mediaData.setList(dataList)
            }
            videoTimeLineData.postValue(mediaData)
        }
    }

    fun add2Favorite(
        mUpdatedMediaItems: List<MediaItem>,
        select: Boolean,
        listener: ProgressListener? = progressListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.add2Favorite(mUpdatedMediaItems, select, listener)
        }
    }

    /**
     * Private media of the given type; a null result from providePrivateData becomes an empty
     * list.
     */
    fun getPrivateData(
        type: Int,
        start: Int = 0,
        count: Int,
        flag: Boolean = true
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = repository.providePrivateData(type) ?: emptyList()
            val list = mutableListOf<TimeLineChildItem>()
            list.addAll(items)
            val mediaData = MediaData(list = list, originList = items)
            fillMediaCounts(list, mediaData)
            // The full list is posted first. If flag is set and the list is not empty, a second
            // post with the slice follows. postValue keeps only the latest pending value, so if
            // both posts happen before the main thread runs, observers see only the slice.
            albumDetailData.postValue(mediaData)
            if (flag) {
                if (list.size > 0) {
                    val dataList = ListSplitter.split(
                        list, start, count
                    )
                    // The slice gets its own counts, so its imageCount and videoCount describe
                    // only the slice, while originList still refers to the full repository list.
                    val mediaData1 = MediaData(list = dataList, originList = items)
                    fillMediaCounts(dataList, mediaData1)
                    albumDetailData.postValue(mediaData1)
                }
            }
        }
    }

    /**
     * Works like getPrivateData but for recycle-bin data, and uses the repository result directly
     * without a null fallback.
     */
    fun getRecyclerBinList(
        type: Int = 1,
        start: Int = 0,
        count: Int,
        flag: Boolean = true
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = repository.provideRecycleBinData(type)
            val list = mutableListOf<TimeLineChildItem>()
            list.addAll(items)
            val mediaData = MediaData(list = list, originList = items)
            fillMediaCounts(list, mediaData)
            albumDetailData.postValue(mediaData)
            if (flag) {
                if (list.size > 0) {
                    val dataList = ListSplitter.split(
                        list, start, count
                    )
                    val mediaData1 = MediaData(list = dataList, originList = items)
                    fillMediaCounts(dataList, mediaData1)
                    albumDetailData.postValue(mediaData1)
                }
            }
        }
    }

    /**
     * Builds the main timeline with optional extras in a fixed order: counts, then the ad, then
     * the header, then the split. Counting first keeps the ad and the header out of the totals.
     * Inserting the header after the ad keeps the header at index 0. Splitting last means start
     * and count index into the list that already holds the ad and the header.
     */
    fun refreshTimeLineWithNativeAd(
        position: Int = 2,
        flag: Boolean = false,
        enableEdit: Boolean = true,
        start: Int = 0,
        count: Int,
        splitTag: Boolean = true,
        addAdTag: Boolean = false
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = mutableListOf<TimeLineChildItem>()
            items.addAll(
                repository.timeLineOf(
                    position, 1
                )
            )
            val mediaData = MediaData(list = items)
            fillMediaCounts(items, mediaData)
            if (addAdTag) {
                if (items.size > 0) {
                    // The ad goes in front of the first item that is not a media item
                    val index = items.indexOfFirst { it !is MediaItem }
                    items.add(index, NativeAdItem())
                }
            }
            if (flag) {
                if (items.size > 0) {
                    // The header carries the totals counted above. Example: with 5 images and 2
                    // videos it gets 5 and 2 and is placed ahead of every other item.
                    val headerItem = TimeHeaderItem(
                        mediaData.imageCount,
                        mediaData.videoCount, enableEdit
                    )
                    headerItem.date = items[0].dateText
                    items.add(0, headerItem)
                }
            }
            if (splitTag) {
                if (items.size > 0) {
                    val dataList = ListSplitter.split(
                        items, start, count
                    )
                    mediaData.setList(dataList)
                }
            }
            timeLineData.postValue(mediaData)
        }
    }

    /**
     * Builds the same timeline as refreshTimeLineWithNativeAd but with no ad and no slice, and
     * posts the whole list to timeLineData.
     */
    fun refreshTimeLine(
        position: Int = 2,
        flag: Boolean = false,
        enableEdit: Boolean = true,
        splitTag: Boolean = false
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = mutableListOf<TimeLineChildItem>()
            items.addAll(
                repository.timeLineOf(
                    position,
                    1
                )
            )
            val mediaData = MediaData(list = items)
            fillMediaCounts(items, mediaData)
            if (flag) {
                if (items.size > 0) {
                    val headerItem = TimeHeaderItem(
                        mediaData.imageCount,
                        mediaData.videoCount, enableEdit
                    )
                    headerItem.date = items[0].dateText
                    items.add(0, headerItem)
                }
            }

            timeLineData.postValue(mediaData)
        }
    }

    /**
     * The Photos page: the timeline of pageType, optionally under a header of its counts. reload
     * first rebuilds the data from MediaStore.
     */
    fun loadMediaData(
        pageType: Int,
        showHeader: Boolean,
        reload: Boolean,
        sortType: Int,
        filterType: Int,
        suggest: Boolean = false
    ) {
        // onReloadAll is called first. refreshTimeLine then receives pageType as position and
        // showHeader as flag, while enableEdit and splitTag keep their defaults.
        if (reload) onReloadAll()
        refreshTimeLine(pageType, showHeader)
    }

    /**
     * Photo variant: passes 2 to timeLineOf. It splits only when splitTag is true, and splitTag
     * defaults to false here.
     */
    fun refreshTimeLinePhotoWithNativeAd(
        position: Int = 2,
        start: Int = 0,
        count: Int,
        splitTag: Boolean = false
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = mutableListOf<TimeLineChildItem>()
            items.addAll(repository.timeLineOf(position, 2))
            val mediaData = MediaData<TimeLineChildItem>(list = items)
            fillMediaCounts(items, mediaData)
            if (splitTag && items.size > 0) {
                mediaData.setList(ListSplitter.split(items, start, count))
            }
            timeLineData.postValue(mediaData)
        }
    }

    /**
     * addLabel and addMediaClickTimes have no preloading check, so they reach the repository even
     * while data is preloading.
     */
    fun addLabel(item: MediaItem, label: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.addLabel(item, label)
        }
    }

    fun addMediaClickTimes(mediaItem: MediaItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.addMediaClickTimes(mediaItem)
        }
    }

    /**
     * Album contents: the full list is posted, then the slice if splitTag is true and the list is
     * not empty. Posting twice works as described in getPrivateData.
     */
    fun getAlbumChildrenList(
        albumItem: AlbumItem,
        start: Int = 0,
        count: Int,
        splitTag: Boolean = true
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = repository.provideAlbumDetailData(albumItem)
            val copyList = mutableListOf<TimeLineChildItem>()
            copyList.addAll(items)
            val mediaData = MediaData(list = copyList, originList = items)
            fillMediaCounts(copyList, mediaData)
            albumDetailData.postValue(mediaData)
            if (splitTag) {
                if (copyList.size > 0) {
                    val dataList = ListSplitter.split(
                        copyList, start, count
                    )
                    val mediaData1 = MediaData(list = dataList, originList = items)
                    fillMediaCounts(dataList, mediaData1)
                    albumDetailData.postValue(mediaData1)
                }
            }
        }
    }

    /**
     * The repository result is read as two entries. list[0] and list[1] go to onMovedToAlbum in
     * that order, so the result must hold at least two.
     */
    fun move2Album(
        target: AlbumItem,
        mediaItems: MutableList<MediaItem>,
        itemChangeListener: ItemChangeCallback
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val list = repository.move2ExistAlbum(target, mediaItems, progressListener)
            itemChangeListener.onMovedToAlbum(list[0], list[1])
        }
    }

    /**
     * The callback receives the list move2PrivateAlbum returns, and only after the move completes.
     */
    fun move2Private(
        mediaItems: List<MediaItem>,
        itemChangeCallback: ItemChangeCallback,
        listener: ProgressListener? = progressListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = repository.move2PrivateAlbum(mediaItems, listener)
            itemChangeCallback.onMovedToPrivate(items)
        }
    }

    fun moveMediaToTrash(mUpdatedMediaItems: MutableList<MediaItem>, listener: ProgressListener? = progressListener) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.moveMediaToTrash(mUpdatedMediaItems, listener)
        }
    }

    fun markAlbumTop(albumItem: AlbumItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.markAlbumTop(albumItem)
        }
    }

    /**
     * Passes the position, the constant 1 and the optional sort order to provideAlbumData. The
     * list is wrapped in a new AlbumResult, and fillAlbumData adds the top count and the special
     * index before the result is posted.
     */
    fun refreshOtherAlbum(
        position: Int = 5,
        albumSortOrder: AlbumSortOrder? = null,
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val list = repository.provideAlbumData(
                position,
                1, albumSortOrder
            )
            val albumResult = AlbumResult(list = list)
            fillAlbumData(list, albumResult)
            otherAlbumData.postValue(albumResult)
        }
    }

    /**
     * Collects the media of several albums into one list, in the order the albums are given. If
     * loading any album throws, the loop stops, and the items gathered from earlier albums are
     * still delivered. Unless the repository is preloading, the callback runs after the loop with
     * sortedPosition passed back unchanged.
     */
    fun getAlbumDetail(
        albums: List<AlbumItem>,
        albumDetailCallback: AlbumDetailCallback,
        sortedPosition: Int
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val list1 = mutableListOf<MediaItem>()
            try {
                for (albumItem in albums) {
                    list1.addAll(repository.provideAlbumDetailData(albumItem))
                }
            } catch (e: Exception) {
                e.toString()
            }
            albumDetailCallback.onAlbumDetailLoaded(list1, sortedPosition)
        }
    }


    fun restoreFromRecyclerBin(
        mUpdatedMediaItems: MutableList<MediaItem>,
        listener: ProgressListener? = progressListener
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            repository.recoverMediaFromTrash(mUpdatedMediaItems, listener)
        }
    }

    /**
     * The repository work runs on Dispatchers.IO, and the event is posted only after that work has
     * returned.
     */
    fun addToMemory(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            withContext(Dispatchers.IO) { repository.refreshMediaItems(mediaList) }
            // The lists showing these items load again.
            EventBus.getDefault().post(MemoryUpdateEvent(false))
        }
    }

    fun removeFromMemoryCache(mediaList: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // The items keep their rows (now private); the cache of visible media is read again.
            withContext(Dispatchers.IO) { repository.replaceItems(emptyList(), mediaList) }
        }
    }

    /**
     * Removes and adds in a single repository call on IO. There is no preloading check, and unlike
     * addToMemory no MemoryUpdateEvent is posted.
     */
    fun removeAndAddItems(
        removeItems: List<MediaItem>,
        addItems: List<MediaItem>
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            withContext(Dispatchers.IO) { repository.replaceItems(removeItems, addItems) }
        }
    }

    /**
     * The annotation limits this to Android R or later, so callers on older versions must branch
     * before calling it.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    fun markMediaTrashed(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.markMediaTrashed(mediaItems)
        }
    }

    fun restoreTrashedFeatureItems(mediaItems: MutableList<MediaItem>) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            repository.restoreTrashedFeatureItems(mediaItems)
        }
    }

    /**
     * Posts the repository's list, which may be null. While the repository is preloading nothing
     * is posted, so observers keep the previous result.
     */
    fun search(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            searchResultData.postValue(repository.provideSearchData(searchText))
        }
    }

    fun loadLocalityData() {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            // toMutableList gives a new mutable list, which matches the field's MutableList type.
            localityData.postValue(repository.provideLocalityData().toMutableList())
        }
    }

    /**
     * This loader and the three after it post whatever the repository returns and have no
     * preloading check.
     */
    fun getSearchResultAllItem(searchText: String) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            searchResultAllData.postValue(repository.searchAllItems(searchText))
        }
    }

    fun getClickSearchResultItem(item: SearchResult2) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            clickSearchResultData.postValue(repository.getSearchResultDetail(item))
        }
    }

    fun getClickTimeLocationItem(timeLocationItem: TimeLocationItem) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            clickTimeLocationData.postValue(repository.loadTimeLocationDetail(timeLocationItem))
        }
    }

    fun loadTimeYearData() {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            timeYearData.postValue(repository.provideTimeYearData())
        }
    }

    /**
     * A position of 0 selects the year groups; any other value, negative ones included, selects
     * the locality groups.
     */
    fun loadTimeLocationMoreData(position: Int) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (position != 0) {
                timeLocationMoreData.postValue(repository.provideLocalityData().toMutableList())
            } else {
                timeLocationMoreData.postValue(repository.provideTimeYearData())
            }
        }
    }

    /**
     * Loads a sorted timeline and, if mediaItem is given, looks for it there. When flag is true
     * the results go to EventHub's photo detail LiveData; when it is false they go to the video
     * ones.
     */
    fun viewTimeLineDetailList(mediaItem: MediaItem?, position: Int = 1, flag: Boolean) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val items = repository.provideSortedTimeLineData(position)
            mediaItem?.let {
                // binarySearch needs items already ordered by MediaItem.comparator(). A negative
                // result means the item was not found, and then no index is posted. Example: if
                // the item sits third in the list, index 2 is posted.
                val index = Collections.binarySearch(items, it, MediaItem.comparator())
                if (index >= 0) {
                    if (flag) {
                        EventHub.photoDetailIndex.postValue(index)
                    } else {
                        EventHub.videoDetailIndex.postValue(index)
                    }
                }
            }
            // The list is posted after the index, and it is posted even when mediaItem is null or
            // not found.
            if (flag) {
                EventHub.photoDetailList.postValue(items)
            } else {
                EventHub.videoDetailList.postValue(items)
            }
        }
    }

    /**
     * Favorites of the given type, with the same two-step post as getAlbumChildrenList.
     */
    fun getFavoriteData(
        type: Int = 1,
        start: Int = 0,
        count: Int,
        splitTag: Boolean = true
    ) {
        viewModelScope.launch {
            val repository = GalleryRepository.get(getApplication())
            if (repository.isDataPreloading()) {
                return@launch
            }
            val mList = repository.provideFavoriteData(type)
            val mCopyList = mutableListOf<TimeLineChildItem>()
            mCopyList.addAll(mList)
            val mediaData = MediaData(list = mCopyList, originList = mList)
            fillMediaCounts(mCopyList, mediaData)
            albumDetailData.postValue(mediaData)
            if (splitTag) {
                if (mCopyList.size > 0) {
                    val splitList = ListSplitter.split(mCopyList, start, count)
                    val mediaData1 = MediaData(list = splitList, originList = mList)
                    fillMediaCounts(splitList, mediaData1)
                    albumDetailData.postValue(mediaData1)
                }
            }
        }
    }

}
