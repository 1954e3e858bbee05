/*
 * Turns UI requests into repository queries and operations on the video library, its playlists and
 * its list of recent videos. Most setters push a value into a private MutableLiveData trigger, and
 * a matching switchMap runs the repository call again each time that trigger is set. The exposed
 * LiveData then follows only the newest result source and drops the previous one. Other methods
 * call the repository or its dataSource directly, many as suspend functions that must run inside a
 * coroutine. Deleting videos and moving them into the vault go through FileOperateUtils or
 * MediaStore, and report back through deleteResult and moveResult.
 */
package com.fenvaro.videostore.viewmodel

import android.annotation.TargetApi
import android.app.Application
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.fenvaro.videostore.po.PlayList
import com.fenvaro.videostore.po.Video
import com.fenvaro.videostore.po.VideoPlayList
import com.fenvaro.videostore.repository.VideoStoreRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scan.ScanCallback
import android.app.PendingIntent
import android.os.Build
import callback.OperateCallback
import com.fenvaro.video.videoutils.FileOperateUtils
import com.fenvaro.video.videoutils.SAFUtils
import com.fenvaro.video.videoutils.bean.FileBean
import com.fenvaro.video.videoutils.enum_.OperateEnum
import com.fenvaro.video.videoutils.enum_.OperateModeEnum

/**
 * Triggers are set with setValue, which LiveData allows only on the main thread, so every setter
 * that fills a trigger must be called from the main thread.
 */
class VideoStoreViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: VideoStoreRepository = VideoStoreRepository.getInstance(application)

    /**
     * Holds ((sort column, ascending), calculateSizes); setFolderSort fills it, and setSortOrder
     * and queryAllVideos reach it through setFolderSort.
     */
    private val folderSortTrigger = MutableLiveData<Pair<Pair<String, Boolean>, Boolean>>()
    val folderSortVideos: LiveData<List<Video>?> = folderSortTrigger.switchMap { (sortOrderPair, calculateSizes) ->
        repository.queryAllVideos(
            sortOrderPair.first,
            sortOrderPair.second,
            calculateSizes
        )
    }

    /**
     * Holds (query, (sort column, ascending), calculateSizes), which setSearch builds, so a new
     * search replaces the source of the previous one.
     */
    private val searchTrigger = MutableLiveData<Triple<String, Pair<String, Boolean>, Boolean>>()
    val searchVideos: LiveData<List<Video>?> = searchTrigger.switchMap { (query, sortOrderPair, calculateSizes) ->
        repository.searchVideos(
            query,
            sortOrderPair.first,
            sortOrderPair.second,
            calculateSizes
        )
    }

    /**
     * Holds (folder path, sort pair, calculateSizes), which setVideoQuery builds; the path also
     * chooses which repository query runs below.
     */
    private val videoQueryTrigger = MutableLiveData<Triple<String, Pair<String, Boolean>, Boolean>>()
    val videoQueryVideos: LiveData<List<Video>?> = videoQueryTrigger.switchMap { (folderPath, sortOrderPair, calculateSizes) ->
        // The recently added pseudo-folder has its own query
        if (folderPath == "Recent/add") {
            // The pseudo-folder path itself is still passed on, together with the same sort
            // column, direction and size flag as a real folder.
            repository.queryRecentAddedVideos(folderPath, sortOrderPair.first, sortOrderPair.second, calculateSizes)
        } else {
            repository.queryVideosInFolder(folderPath, sortOrderPair.first, sortOrderPair.second, calculateSizes)
        }
    }

    /**
     * The list must hold at least two pairs: index 0 sorts the folders and index 1 sorts the
     * videos inside them. setSortPairs always builds exactly two, but a shorter list given to
     * setSortPairList makes the switchMap throw IndexOutOfBoundsException.
     */
    private val sortPairsTrigger = MutableLiveData<Pair<List<Pair<String, Boolean>>, Boolean>>()
    val sortPairsVideos: LiveData<List<Video>?> = sortPairsTrigger.switchMap {
        // For example, ((DATE_MODIFIED, false), (TITLE, true)) sorts folders newest first and
        // their videos by title A to Z; any pairs after the second are ignored.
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

    /**
     * Takes folder paths, whereas pathsTrigger below takes the paths handed to queryVideosByPaths.
     */
    private val folderPathsTrigger = MutableLiveData<List<String>>()
    val folderPathsVideos: LiveData<List<Video>?> = folderPathsTrigger.switchMap {
        repository.queryVideosInFolders(it)
    }

    private val pathsTrigger = MutableLiveData<List<String>>()
    val pathsVideos: LiveData<List<Video>?> = pathsTrigger.switchMap {
        repository.queryVideosByPaths(it)
    }

    private val uriTrigger = MutableLiveData<Uri>()
    val uriVideo: LiveData<Video?> = uriTrigger.switchMap {
        repository.getVideoByUri(it)
    }

    /**
     * Filled by loadVideoById; unlike findVideoById, repeated ids reuse this one videoById
     * LiveData, so observers stay attached across lookups.
     */
    private val idTrigger = MutableLiveData<Long>()
    val videoById: LiveData<Video?> = idTrigger.switchMap {
        repository.dataSource.getVideoById(it)
    }

    private val videosTrigger = MutableLiveData<List<Video>>()
    /**
     * The result is typed Any?, so observers must check its runtime type themselves.
     */
    val videosResult: LiveData<Any?> = videosTrigger.switchMap {
        repository.processVideoList(it)
    }

    private val videosPathTrigger = MutableLiveData<Pair<List<Video>, String>>()
    val videosPathResult: LiveData<Any?> = videosPathTrigger.switchMap {
        repository.transferVideos(it.first, it.second)
    }

    private val pathListTrigger = MutableLiveData<List<String>>()
    val pathListResult: LiveData<Any?> = pathListTrigger.switchMap {
        repository.removeFolders(it)
    }

    /**
     * Carries no data; each loadPlayLists call sets Unit again, and the setValue dispatch alone
     * makes switchMap fetch the playlists again.
     */
    private val playListsTrigger = MutableLiveData<Unit>()
    val playLists: LiveData<List<PlayList>?> = playListsTrigger.switchMap {
        repository.dataSource.getPlayLists()
    }

    private val playListTrigger = MutableLiveData<PlayList>()
    val playListResult: LiveData<Exception?> = playListTrigger.switchMap {
        repository.processPlayList(it)
    }

    private val playListTitleTrigger = MutableLiveData<Pair<Long, String>>()
    val playListTitleResult: LiveData<Exception?> = playListTitleTrigger.switchMap {
        repository.renamePlayList(it.first, it.second)
    }

    private val playListVideosTrigger = MutableLiveData<Pair<Long, List<Video>>>()
    val playListVideosResult: LiveData<Pair<String, Int>?> =
        playListVideosTrigger.switchMap { (playListId, videoList) ->
            repository.insertPlayListVideos(playListId, videoList)
        }

    private val playListSaveTrigger = MutableLiveData<Pair<List<Video>, PlayList>>()
    val playListSaveResult: LiveData<Unit?> = playListSaveTrigger.switchMap { (videoList, playList) ->
        repository.savePlayListVideos(videoList, playList)
    }

    /**
     * The pair is stored as (title, video), while updateVideoTitle takes them in the reverse
     * order; setVideoTitle builds it in this order.
     */
    private val renameTrigger = MutableLiveData<Pair<String, Video>>()
    val renameResult: LiveData<Exception?> = renameTrigger.switchMap { (title, video) ->
        repository.updateVideoTitle(video, title)
    }

    /**
     * Filled by loadRecent and emptied by deleteAll. Observers stay attached to the current
     * instance, so if this var is given a new MutableLiveData they see no further updates.
     */
    var recentVideos = MutableLiveData<List<Video>>()

    private val recentIdTrigger = MutableLiveData<Long>()
    val recentIdVideos: LiveData<List<Video>?> = recentIdTrigger.switchMap {
        repository.dataSource.getVideoList(it)
    }

    private val titleTrigger = MutableLiveData<String>()
    val titleResult: LiveData<Exception?> = titleTrigger.switchMap {
        repository.addPlayList(it)
    }

    private val resetTrigger = MutableLiveData<Unit>()
    val resetResult: LiveData<Exception?> = resetTrigger.switchMap {
        repository.dataSource.reset()
    }

    private val statsTrigger = MutableLiveData<Unit>()
    val statsResult: LiveData<Unit?> = statsTrigger.switchMap {
        repository.dataSource.getStats()
    }

    /**
     * With every default, both folders and videos sort by DATE_MODIFIED descending, and sizes are
     * not calculated again.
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
     * Sends the list as it is, with no check that it has the two entries sortPairsVideos reads.
     */
    fun setSortPairList(
        sortPairList: List<Pair<String, Boolean>> = listOf(
            Pair(MediaStore.Video.Media.DATE_MODIFIED, false),
            Pair(MediaStore.Video.Media.DATE_MODIFIED, false)
        ), requerySize: Boolean
    ) {
        sortPairsTrigger.setValue(Pair(sortPairList, requerySize))
    }

    fun reset() {
        resetTrigger.setValue(Unit)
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
        // Packs the two pairs in folder-then-video order, the index order that sortPairsVideos
        // expects.
        sortPairsTrigger.setValue(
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
        searchTrigger.setValue(Triple(query, sortPair, calculateSizes))
    }

    fun updateVideoUri(video: Video, uri: Uri?) {
        repository.updateVideoUri(video, uri)
    }

    /**
     * Suspends on the dataSource; getLastPlayVideo is a plain alias of this method.
     */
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
        titleTrigger.setValue(title)
    }

    fun renameVideo(video: Video, title: String) {
        repository.renameVideo(video, title)
    }

    suspend fun fetchAllVideos(): List<Video>? {
        return repository.dataSource.getAllVideos()
    }

    fun loadVideoById(videoId: Long) {
        idTrigger.setValue(videoId)
    }

    fun setPlayListVideos(playListId: Long, videoList: List<Video>) {
        playListVideosTrigger.setValue(Pair(playListId, videoList))
    }

    fun createPlayList(title: String, videoList: List<Video>) {
        repository.createPlayList(title, videoList)
    }

    fun deleteVideo(video: Video) {
        repository.deleteVideo(video)
    }

    fun deleteAll() {
        // The clearing runs on IO, and the list is emptied on Main only after the clearing has
        // returned, so the UI never shows an empty list while the rows still exist.
        viewModelScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                repository.dataSource.clearRecent()
            }
            recentVideos.setValue(arrayListOf())
        }
    }

    fun setPathList(folderPathList: List<String>) {
        pathListTrigger.setValue(folderPathList)
    }

    suspend fun checkFolder(directoryPath: String): Boolean? {
        return repository.dataSource.checkFolder(directoryPath)
    }

    fun setUri(uri: Uri) {
        uriTrigger.setValue(uri)
    }

    fun deleteFolders(folderPathList: List<String>) {
        repository.deleteFolders(folderPathList)
    }

    fun setPlayList(playList: PlayList) {
        playListTrigger.setValue(playList)
    }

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
        recentIdTrigger.setValue(videoId)
    }

    /**
     * Accepts List<out Video>, which fits the trigger's List<Video> because Kotlin's List is
     * covariant.
     */
    fun setVideos(videoList: List<out Video>) {
        videosTrigger.setValue(videoList)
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
        videoQueryTrigger.setValue(Triple(folderPath, sortPair, calculateSizes))
    }

    fun setVideosPath(videoList: List<out Video>, path: String) {
        videosPathTrigger.setValue(Pair(videoList, path))
    }

    /**
     * Returns a new LiveData on each call, outside videoQueryTrigger, so it leaves
     * videoQueryVideos alone and never takes the Recent/add branch.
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
     * Defaults to the five newest entries; recentVideos is set on Main once the IO read returns,
     * even when the read gives null.
     */
    fun loadRecent(limit: Int = 5) {
        viewModelScope.launch(Dispatchers.Main) {
            val list = withContext(Dispatchers.IO) {
                repository.dataSource.getRecentVideos(limit)
            }
            recentVideos.setValue(list)
        }
    }

    fun setPaths(folderPathList: List<String>) {
        pathsTrigger.setValue(folderPathList)
    }

    /**
     * Unlike loadRecent, returns up to 50 entries directly and does not touch recentVideos.
     */
    suspend fun fetchRecent(limit: Int = 50): List<Video>? {
        return repository.dataSource.getRecentVideos(limit)
    }

    fun loadPlayLists() {
        playListsTrigger.setValue(Unit)
    }

    suspend fun fetchPlayLists(): List<PlayList>? {
        return repository.dataSource.getAllPlayLists()
    }

    fun loadStats() {
        statsTrigger.setValue(Unit)
    }

    /**
     * Loads every video only to count them; gives null when getAllVideos gives null.
     */
    suspend fun countVideos(): Int? {
        return repository.dataSource.getAllVideos()?.size
    }

    /**
     * The single sort pair goes to setFolderSort, so this reruns only folderSortVideos.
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
        folderSortTrigger.setValue(Pair(sortPair, calculateSizes))
    }

    /**
     * After the removal finishes on IO, loadRecent(50) starts its own Main coroutine, so
     * recentVideos is refilled with up to 50 entries, not loadRecent's default of 5.
     */
    fun removeRecentByVideo(video: Video) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.dataSource.removeRecent(video)
            loadRecent(50)
        }
    }

    fun savePlayListVideos(videoLists: List<Video>, playList: PlayList) {
        playListSaveTrigger.setValue(Pair(videoLists, playList))
    }

    fun processVideos(videos: List<out Video>) {
        repository.processVideos(videos)
    }

    /**
     * TargetApi only silences lint's API-level check; it adds no runtime version guard.
     */
    @TargetApi(30)
    fun trashVideos(videoList: List<Video>) {
        repository.trashVideos(videoList)
    }

    fun restoreVideos(videoList: List<Video>) {
        repository.restoreVideos(videoList)
    }

    fun setFolderPaths(folderPathList: List<String>) {
        folderPathsTrigger.setValue(folderPathList)
    }

    fun setPlayListTitle(playListId: Long, title: String) {
        playListTitleTrigger.setValue(Pair(playListId, title))
    }

    fun setVideoTitle(video: Video, title: String) {
        renameTrigger.setValue(Pair(title, video))
    }

    // The list screens: all videos (or the vault's), one folder, a search; each follows the table.
    val allVideos: LiveData<List<Video>> = folderSortVideos.map { it ?: emptyList() }
    /**
     * Each of these maps a null repository result to an empty list, so observers never receive
     * null.
     */
    val folderVideos: LiveData<List<Video>> = videoQueryVideos.map { it ?: emptyList() }
    val searchResult: LiveData<List<Video>> = searchVideos.map { it ?: emptyList() }
    val folders: LiveData<List<Video>> = sortPairsVideos.map { it ?: emptyList() }

    /**
     * The flag named encrypted is passed on as setFolderSort's calculateSizes argument.
     */
    fun queryAllVideos(sort: Pair<String, Boolean>, encrypted: Boolean) = setFolderSort(sort, encrypted)

    /**
     * Here too the encrypted flag becomes the calculateSizes argument of the folder query.
     */
    fun queryFolderVideos(folderPath: String, sort: Pair<String, Boolean>, encrypted: Boolean) =
        setVideoQuery(folderPath, sort, encrypted)

    /**
     * The encrypted flag becomes calculateSizes in the search trigger.
     */
    fun searchVideos(query: String, sort: Pair<String, Boolean>, encrypted: Boolean) = setSearch(query, sort, encrypted)

    /**
     * The only writer in this class is scanVideos' failure callback; the UI reads it through the
     * read-only exceptionLiveData.
     */
    private val exceptions = MutableLiveData<Exception>()

    fun exceptionLiveData(): LiveData<Exception> = exceptions

    /** Reads the MediaStore's videos into the library. */
    fun scanVideos() = scan(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, object : ScanCallback {
        // A completed scan needs no action here; the repository queries that observers use carry
        // the results.
        override fun onScanCompleted(videos: List<Video>) {}

        // postValue can be called from any thread, so it does not matter which thread the scan
        // calls back on.
        override fun onScanFailed(e: Exception) = exceptions.postValue(e)
    })

    /**
     * Null when the videos went, a PendingIntent (Android 11+) when the user must approve deleting
     * other apps' files, else the failure.
     */
    val deleteResult = MutableLiveData<Any?>()

    /**
     * Private videos and videos on the SD card pass their file path, and all others pass their
     * content URI string. The SD-card flag is true only for a non-private SD-card path; for
     * example, a private video on the SD card gets its path with the flag false.
     */
    private fun fileBean(video: Video) = FileBean(
        video.id, if (video.isPrivate() || SAFUtils.isSdCardPath(video.path)) video.path else video.uriString,
        Uri.parse(video.uriString), video.title, video.thumbnail, video.displayName,
        !video.isPrivate() && SAFUtils.isSdCardPath(video.path), video.isPrivate()
    )

    /**
     * Each video becomes a FileBean, and FileOperateUtils performs the deletion in VIDEO mode,
     * reporting through the callback below.
     */
    fun deleteVideos(videos: List<Video>) {
        FileOperateUtils.delete(getApplication(), OperateModeEnum.VIDEO, videos.map { fileBean(it) }, object : OperateCallback {
            override fun onSuccess(operate: OperateEnum, fileBeans: List<FileBean>) {
                // Only videos whose id appears among the returned FileBeans lose their rows, so if
                // 2 of 3 were deleted, only those 2 are removed.
                removeVideos(videos.filter { v -> fileBeans.any { it.id == v.id } })
                deleteResult.postValue(null)
            }

            // On failure the OperateEnum value is posted, not null and not an exception, so
            // observers must check for that type as well.
            override fun onFailed(operate: OperateEnum, fileBeans: List<FileBean>) = deleteResult.postValue(operate)

            // When a PendingIntent is present it wins over the exception, so the UI can ask the
            // user to approve the deletion.
            override fun onError(operate: OperateEnum, e: Exception, intent: PendingIntent?, fileBeans: List<FileBean>?) =
                deleteResult.postValue(intent ?: e)
        })
    }

    /** Drops the rows of videos that are gone. */
    fun removeVideos(videos: List<Video>) = repository.deleteVideos(videos)

    fun updateVideo(video: Video) = repository.updateVideo(video)

    /**
     * The vault holds copies of [videos]: their originals go, directly below Android 11, else
     * through the system's request, whose PendingIntent comes in [moveResult] (null: moved).
     */
    val moveResult = MutableLiveData<Any?>()

    /**
     * Branches on the platform version: Android 11 and above needs user approval to delete other
     * apps' media.
     */
    fun addEncryptedVideos(videos: List<Video>, encryptPath: String) {
        val resolver = getApplication<Application>().contentResolver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // This branch only posts the system's delete request; it does not call
            // moveVideosToPrivate.
            moveResult.postValue(MediaStore.createDeleteRequest(resolver, videos.map { Uri.parse(it.uriString) }))
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                // One resolver.delete call per video, so three videos give three calls, made in
                // order before the move.
                videos.forEach { resolver.delete(Uri.parse(it.uriString), null, null) }
                // The one encryptPath is wrapped in a single-element list, because moveToPrivate
                // takes a list of paths.
                moveVideosToPrivate(videos, listOf(encryptPath))
                // Posted only after the deletes and the move have both returned on IO, so null
                // means the whole sequence ran.
                moveResult.postValue(null)
            }
        }
    }

    /**
     * Forwards both lists unchanged to the repository's moveToPrivate.
     */
    fun moveVideosToPrivate(videos: List<Video>, encryptPaths: List<String>) = repository.moveToPrivate(videos, encryptPaths)

    /** A video restored to [newPath] leaves the vault; the rescan lists it under its new MediaStore id. */
    fun updateDecryptedVideo(video: Video, newPath: String) {
        // The old row is dropped first, so the rescan that follows can add the video again under
        // its MediaStore entry.
        repository.deleteVideo(video)
        scanVideos()
    }

    /**
     * An alias of fetchVideo, with the same updateStats flag.
     */
    suspend fun getLastPlayVideo(updateStats: Boolean): Video? = fetchVideo(updateStats)

    /** The videos of one folder, for playing the folder from its more sheet. */
    fun getFolderVideos(folderPath: String, sort: Pair<String, Boolean>, encrypted: Boolean): LiveData<List<Video>> =
        queryVideos(folderPath, sort, encrypted).map { it ?: emptyList() }
}
