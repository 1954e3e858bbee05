package com.fenvaro.videostore.viewmodel

import android.annotation.TargetApi
import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.fenvaro.videostore.po.PlayList
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.po.VideoPlayList
import com.fenvaro.videostore.repository.VideoStoreRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scan.ScanCallback

/**
 * Each private trigger feeds exactly one public LiveData through switchMap. A new trigger value
 * starts a fresh repository query and drops the source of the previous one, so observers only see
 * results for the latest request.
 */
class VideoStoreViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: VideoStoreRepository = VideoStoreRepository.getInstance(application)

    /**
     * Shape: ((sort column, ascending), calculateSizes).
     */
    private val folderSortTrigger = MutableLiveData<Pair<Pair<String, Boolean>, Boolean>>()
    /**
     * The inner pair is destructured as column then ascending flag, in that order, when passed to
     * the repository.
     */
    val folderSortVideos: LiveData<List<Video>?> = Transformations.switchMap(folderSortTrigger) { (sortOrderPair, calculateSizes) ->
        repository.queryAllVideos(
            sortOrderPair.first,
            sortOrderPair.second,
            calculateSizes
        )
    }

    /**
     * Shape: (query, (sort column, ascending), calculateSizes).
     */
    private val searchTrigger = MutableLiveData<Triple<String, Pair<String, Boolean>, Boolean>>()
    val searchVideos: LiveData<List<Video>?> = Transformations.switchMap(searchTrigger) { (query, sortOrderPair, calculateSizes) ->
        repository.searchVideos(
            query,
            sortOrderPair.first,
            sortOrderPair.second,
            calculateSizes
        )
    }

    private val videoQueryTrigger = MutableLiveData<Triple<String, Pair<String, Boolean>, Boolean>>()
    /**
     * The pair is (folder path, sort pair, calculateSizes). The same folder path string is also
     * passed on for the pseudo-folder.
     */
    val videoQueryVideos: LiveData<List<Video>?> = Transformations.switchMap(videoQueryTrigger) { (folderPath, sortOrderPair, calculateSizes) ->
        // The recently added pseudo-folder has its own query
        if (folderPath == "Recent/add") {
            repository.queryRecentAddedVideos(folderPath, sortOrderPair.first, sortOrderPair.second, calculateSizes)
        } else {
            repository.queryVideosInFolder(folderPath, sortOrderPair.first, sortOrderPair.second, calculateSizes)
        }
    }

    private val sortPairsTrigger = MutableLiveData<Pair<List<Pair<String, Boolean>>, Boolean>>()
    /**
     * The list must hold at least two pairs: index 0 sorts folders and index 1 sorts videos inside
     * them. A shorter list throws IndexOutOfBoundsException here, and extra entries are ignored.
     */
    val sortPairsVideos: LiveData<List<Video>?> = Transformations.switchMap(sortPairsTrigger) {
        val folderSort = it.first[0]
        val videoSort = it.first[1]

        repository.queryFolders(
            folderSort.first,
            folderSort.second,
            videoSort.first,
            videoSort.second,
            it.second
        )
    }

    private val folderPathsTrigger = MutableLiveData<List<String>>()
    val folderPathsVideos: LiveData<List<Video>?> = Transformations.switchMap(folderPathsTrigger) {
        repository.queryVideosInFolders(it)
    }

    private val pathsTrigger = MutableLiveData<List<String>>()
    val pathsVideos: LiveData<List<Video>?> = Transformations.switchMap(pathsTrigger) {
        repository.queryVideosByPaths(it)
    }

    private val uriTrigger = MutableLiveData<Uri>()
    val uriVideo: LiveData<Video?> = Transformations.switchMap(uriTrigger) {
        repository.getVideoByUri(it)
    }

    private val idTrigger = MutableLiveData<Long>()
    /**
     * Unlike findVideoById, this result is shared. It follows whichever id was requested last.
     */
    val videoById: LiveData<Video?> = Transformations.switchMap(idTrigger) {
        repository.dataSource.getVideoById(it)
    }

    private val videosTrigger = MutableLiveData<List<Video>>()
    val videosResult: LiveData<Any?> = Transformations.switchMap(videosTrigger) {
        repository.processVideoList(it)
    }

    private val videosPathTrigger = MutableLiveData<Pair<List<Video>, String>>()
    val videosPathResult: LiveData<Any?> = Transformations.switchMap(videosPathTrigger) {
        repository.transferVideos(it.first, it.second)
    }

    private val pathListTrigger = MutableLiveData<List<String>>()
    val pathListResult: LiveData<Any?> = Transformations.switchMap(pathListTrigger) {
        repository.removeFolders(it)
    }

    /**
     * Unit carries no data. Each emission only re-runs the playlist query.
     */
    private val playListsTrigger = MutableLiveData<Unit>()
    val playLists: LiveData<List<PlayList>?> = Transformations.switchMap(playListsTrigger) {
        repository.dataSource.getPlayLists()
    }

    private val playListTrigger = MutableLiveData<PlayList>()
    val playListResult: LiveData<Exception?> = Transformations.switchMap(playListTrigger) {
        repository.processPlayList(it)
    }

    private val playListTitleTrigger = MutableLiveData<Pair<Long, String>>()
    val playListTitleResult: LiveData<Exception?> = Transformations.switchMap(playListTitleTrigger) {
        repository.renamePlayList(it.first, it.second)
    }

    private val playListVideosTrigger = MutableLiveData<Pair<Long, List<Video>>>()
    val playListVideosResult: LiveData<Pair<String, Int>?> =
        Transformations.switchMap(playListVideosTrigger) { (playListId, videoList) ->
            repository.insertPlayListVideos(playListId, videoList)
        }

    private val playListSaveTrigger = MutableLiveData<Pair<List<Video>, PlayList>>()
    val playListSaveResult: LiveData<Unit?> = Transformations.switchMap(playListSaveTrigger) { (videoList, playList) ->
        repository.savePlayListVideos(videoList, playList)
    }

    /**
     * Stored as (title, video), but the repository takes (video, title). setVideoTitle builds the
     * pair in this order.
     */
    private val renameTrigger = MutableLiveData<Pair<String, Video>>()
    val renameResult: LiveData<Exception?> = Transformations.switchMap(renameTrigger) { (title, video) ->
        repository.updateVideoTitle(video, title)
    }

    var recentVideos = MutableLiveData<List<Video>>()

    private val recentIdTrigger = MutableLiveData<Long>()
    val recentIdVideos: LiveData<List<Video>?> = Transformations.switchMap(recentIdTrigger) {
        repository.dataSource.getVideoList(it)
    }

    private val titleTrigger = MutableLiveData<String>()
    val titleResult: LiveData<Exception?> = Transformations.switchMap(titleTrigger) {
        repository.addPlayList(it)
    }

    private val resetTrigger = MutableLiveData<Unit>()
    val resetResult: LiveData<Exception?> = Transformations.switchMap(resetTrigger) {
        repository.dataSource.reset()
    }

    private val statsTrigger = MutableLiveData<Unit>()
    val statsResult: LiveData<Unit?> = Transformations.switchMap(statsTrigger) {
        repository.dataSource.getStats()
    }

    /**
     * The defaults sort both folders and videos by modification date, newest first, because
     * ascending is false.
     */
    fun setSortOrders(
        folderOrder: String = MediaStore.Video.Media.DATE_MODIFIED,
        folderAscending: Boolean = false,
        videoOrder: String = MediaStore.Video.Media.DATE_MODIFIED,
        videoAscending: Boolean = false,
        requerySize: Boolean = false
    ) {
        setSortPairs(Pair(folderOrder, folderAscending), Pair(videoOrder, videoAscending), requerySize)
    }

    /**
     * Both default pairs sort newest modified first. requerySize has no default and must always be
     * given.
     */
    fun setSortPairList(
        sortPairList: List<Pair<String, Boolean>> = listOf(
            Pair(MediaStore.Video.Media.DATE_MODIFIED, false),
            Pair(MediaStore.Video.Media.DATE_MODIFIED, false)
        ), requerySize: Boolean
    ) {
        sortPairsTrigger.r(Pair(sortPairList, requerySize))
    }

    fun reset() {
        resetTrigger.r(Unit)
    }

    fun setSortPairs(
        folderSortPair: Pair<String, Boolean> = Pair(
            MediaStore.Video.Media.DATE_MODIFIED,
            false
        ),
        videoSortPair: Pair<String, Boolean> = Pair(
            MediaStore.Video.Media.DATE_MODIFIED,
            false
        ),
        requerySize: Boolean
    ) {
        // The list order is the contract read by sortPairsVideos: folder sort first, video sort
        // second.
        sortPairsTrigger.r(
            Pair(
                listOf(folderSortPair, videoSortPair),
                requerySize
            )
        )
    }

    fun scan(scanUri: Uri, callback: ScanCallback? = null) {
        repository.scan(scanUri, callback)
    }

    fun setSearch(query: String, sortPair: Pair<String, Boolean>, calculateSizes: Boolean) {
        searchTrigger.r(Triple(query, sortPair, calculateSizes))
    }

    fun updateVideoUri(video: Video, uri: Uri?) {
        repository.updateVideoUri(video, uri)
    }

    suspend fun fetchVideo(updateStats: Boolean): Video? {
        return repository.dataSource.fetchVideo(updateStats)
    }

    fun moveVideos(videoList: List<Video>, path: String) {
        repository.moveVideos(videoList, path)
    }

    fun updateLinks(playListId: Long, videoId: Long) {
        repository.updatePlayListVideo(playListId, videoId)
    }

    suspend fun getPlayList(name: String): PlayList? {
        return repository.dataSource.getPlayList(name)
    }

    suspend fun videoCount(video: Video): Int? {
        return repository.dataSource.countVideo(video)
    }

    suspend fun fetchPlayListByIds(playListId: Long, videoId: Long): PlayList? {
        return repository.dataSource.getPlayListByIds(playListId, videoId)
    }

    fun updatePlayList(
        playListId: Long,
        title: String,
        displayName: String,
        path: String
    ) {
        repository.updateVideoInfo(playListId, title, displayName, path)
    }

    fun setTitle(title: String) {
        titleTrigger.r(title)
    }

    fun renameVideo(video: Video, title: String) {
        repository.renameVideo(video, title)
    }

    suspend fun fetchAllVideos(): List<Video>? {
        return repository.dataSource.getAllVideos()
    }

    fun loadVideoById(videoId: Long) {
        idTrigger.r(videoId)
    }

    fun setPlayListVideos(playListId: Long, videoList: List<Video>) {
        playListVideosTrigger.r(Pair(playListId, videoList))
    }

    fun createPlayList(title: String, videoList: List<Video>) {
        repository.createPlayList(title, videoList)
    }

    fun deleteVideo(video: Video) {
        repository.deleteVideo(video)
    }

    fun deleteAll() {
        // The recent table is cleared off the main thread. recentVideos is then set to an empty
        // list on Main, with no second query.
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                repository.dataSource.clearRecent()
            }
            recentVideos.r(arrayListOf())
        }
    }

    fun setPathList(folderPathList: List<String>) {
        pathListTrigger.r(folderPathList)
    }

    suspend fun checkFolder(directoryPath: String): Boolean? {
        return repository.dataSource.checkFolder(directoryPath)
    }

    fun setUri(uri: Uri) {
        uriTrigger.r(uri)
    }

    fun deleteFolders(folderPathList: List<String>) {
        repository.deleteFolders(folderPathList)
    }

    fun setPlayList(playList: PlayList) {
        playListTrigger.r(playList)
    }

    /**
     * Each call returns a new LiveData from the data source and does not touch videoById or
     * idTrigger.
     */
    fun findVideoById(videoId: Long): LiveData<Video?> {
        return repository.dataSource.getVideoById(videoId)
    }

    suspend fun findVideo(uri: Uri): Video? {
        return repository.dataSource.findVideo(uri)
    }

    fun savePlayLists(playLists: List<PlayList>) {
        repository.savePlayLists(playLists)
    }

    suspend fun fetchVideosOf(videoId: Long): List<Video>? {
        return repository.dataSource.getVideosOf(videoId)
    }

    fun addVideosToPlayList(playList: PlayList, videos: List<Video>) {
        repository.addVideosToPlayList(playList, videos)
    }

    fun setRecentId(videoId: Long) {
        recentIdTrigger.r(videoId)
    }

    fun setVideos(videoList: List<out Video>) {
        videosTrigger.r(videoList)
    }

    suspend fun fetchPlayListItems(playListId: Long): List<VideoPlayList>? {
        return repository.dataSource.getPlayListItems(playListId)
    }

    fun setVideoQuery(
        folderPath: String,
        sortPair: Pair<String, Boolean> = Pair(
            MediaStore.Video.Media.DATE_MODIFIED,
            false
        ), calculateSizes: Boolean
    ) {
        videoQueryTrigger.r(Triple(folderPath, sortPair, calculateSizes))
    }

    fun setVideosPath(videoList: List<out Video>, path: String) {
        videosPathTrigger.r(Pair(videoList, path))
    }

    /**
     * Bypasses videoQueryTrigger and returns the repository LiveData directly. The "Recent/add"
     * pseudo-folder is not special-cased here and goes straight to the folder query.
     */
    fun queryVideos(
        folderPath: String,
        sortPair: Pair<String, Boolean>,
        calculateSizes: Boolean
    ): LiveData<List<Video>?> {
        return repository.queryVideosInFolder(
            folderPath,
            sortPair.first,
            sortPair.second,
            calculateSizes
        )
    }

    /**
     * The default limit of 5 differs from fetchRecent's 50. The list is read on IO and assigned to
     * recentVideos back on Main.
     */
    fun loadRecent(limit: Int = 5) {
        viewModelScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                repository.dataSource.getRecentVideos(limit)
            }
            recentVideos.r(list)
        }
    }

    fun setPaths(folderPathList: List<String>) {
        pathsTrigger.r(folderPathList)
    }

    suspend fun fetchRecent(limit: Int = 50): List<Video>? {
        return repository.dataSource.getRecentVideos(limit)
    }

    fun loadPlayLists() {
        playListsTrigger.r(Unit)
    }

    suspend fun fetchPlayLists(): List<PlayList>? {
        return repository.dataSource.getAllPlayLists()
    }

    fun loadStats() {
        statsTrigger.r(Unit)
    }

    suspend fun countVideos(): Int? {
        return repository.dataSource.clearRecent()
    }

    /**
     * Shortcut for setFolderSort: the order and ascending flag become the sort pair. The defaults
     * give newest modified first without size calculation.
     */
    fun setSortOrder(
        order: String = MediaStore.Video.Media.DATE_MODIFIED,
        ascending: Boolean = false,
        calculateSizes: Boolean = false
    ) {
        setFolderSort(Pair(order, ascending), calculateSizes)
    }

    suspend fun removeRecentVideo(video: Video): Int? {
        return repository.dataSource.removeRecent(video)
    }

    fun setFolderSort(
        sortPair: Pair<String, Boolean> = Pair(
            MediaStore.Video.Media.DATE_MODIFIED,
            false
        ), calculateSizes: Boolean
    ) {
        folderSortTrigger.r(Pair(sortPair, calculateSizes))
    }

    fun removeRecentByVideo(video: Video) {
        // Inside this coroutine, the removal finishes before the reload starts. loadRecent then
        // launches its own Main coroutine for the update.
        viewModelScope.launch(Dispatchers.IO) {
            repository.dataSource.removeRecent(video)
            // Reloads with a limit of 50, not loadRecent's default of 5.
            loadRecent(50)
        }
    }

    fun savePlayListVideos(videoLists: List<Video>, playList: PlayList) {
        playListSaveTrigger.r(Pair(videoLists, playList))
    }

    fun processVideos(videos: List<out Video>) {
        repository.processVideos(videos)
    }

    /**
     * TargetApi only affects lint and does not check the running API level. Callers must make sure
     * the device is on API 30 or newer.
     */
    @TargetApi(30)
    fun trashVideos(videoList: List<Video>) {
        repository.trashVideos(videoList)
    }

    fun restoreVideos(videoList: List<Video>) {
        repository.restoreVideos(videoList)
    }

    fun setFolderPaths(folderPathList: List<String>) {
        folderPathsTrigger.r(folderPathList)
    }

    fun setPlayListTitle(playListId: Long, title: String) {
        playListTitleTrigger.r(Pair(playListId, title))
    }

    fun setVideoTitle(video: Video, title: String) {
        // Title goes first in the pair to match renameTrigger's declared type.
        renameTrigger.r(Pair(title, video))
    }
}
