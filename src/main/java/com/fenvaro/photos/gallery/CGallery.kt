/*
 * CGallery gives the rest of the app static entry points into the gallery: it starts the gallery's
 * activities with action strings and argument bundles, reads picker results back out of result
 * Intents, and runs media operations such as favorite, trash, move and restore. Most of these
 * entry points first pass PermissionHelper.check and return false, or do nothing, when it fails.
 * Operations that take Uris resolve them to MediaItems through GalleryRepository inside a
 * GlobalScope coroutine and report progress through the ProgressCallback. The three LiveData
 * getters cache one LiveData per repository instance; it is filled by a background load and then
 * refreshed by Room InvalidationTracker observers on the ImageItem and VideoItem tables. The
 * instance side configures AlbumPaths at start and keeps a single album LiveData whose table
 * observer is swapped on each observeAlbumItem call.
 */
package com.fenvaro.photos.gallery

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.room.InvalidationTracker
import com.fenvaro.photos.gallery.common.data.GalleryRepository
import com.fenvaro.photos.gallery.common.ui.detail.GalleryDetailActivity
import com.fenvaro.photos.gallery.common.ui.picker.CGalleryPickerActivity
import com.fenvaro.photos.gallery.common.ui.picker.CGallerySelectActivity
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.ui.CGalleryAlbumActivity
import com.fenvaro.photos.gallery.ui.libhome.LibHomeActivity
import com.fenvaro.photos.gallery.ui.simple.SimpleModeActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import media.gallery.library.core.common.permission.PermissionHelper
import gallery.data.ProgressCallback
import app.media.util.AlbumPaths
import app.gallery.data.dao.MediaDao
import media.gallery.library.core.data.provider.GalleryDirProvider

/**
 * The private constructor leaves getSharedInstance as the only way to get an instance.
 */
class CGallery private constructor() {

    companion object {
        /**
         * Created lazily on the first getSharedInstance call and then kept for the life of the
         * process.
         */
        private var instance: CGallery? = null
        // The LiveData each getter made for the repository of its time, kept so that one tracker
        // observer feeds every caller.
        private var allTrashedItems: Pair<GalleryRepository, LiveData<List<MediaItem>>>? = null
        /**
         * Like allTrashedItems, the first element is compared by identity in its getter, so a
         * different repository instance gets a new LiveData and a new observer.
         */
        private var favorites: Pair<GalleryRepository, LiveData<List<MediaItem>>>? = null
        private var trashed: Pair<GalleryRepository, LiveData<List<MediaItem>>>? = null

        @JvmStatic
        @Synchronized
        fun getSharedInstance(): CGallery {
            if (instance == null) {
                instance = CGallery()
            }
            // Cannot be null here, because the assignment above runs under the same lock.
            return instance!!
        }

        /** Called by the application at start: sets up the album folders and starts the media sync. */
        fun init(app: Application) = getSharedInstance().init(app)

        /** The media of the uris as the media database holds them; uris it lacks are left out. */
        private suspend fun mediaItemsOf(context: Context, uris: List<Uri>): List<MediaItem> {
            val repository = GalleryRepository.getInstance(context.applicationContext)
            // Input order is kept and unknown uris are dropped; for example, three uris of which
            // one is missing from the database yield two items.
            return uris.mapNotNull { repository.getMediaItemByUri(it) }
        }

        /** The favorite media now; call it off the main thread. */
        @JvmStatic
        fun getFavoriteMediaList(context: Context): List<MediaItem> =
            GalleryRepository.getInstance(context.applicationContext).getFavoriteMedia()

        /** The gallery's visible images and videos, as last synced. */
        @JvmStatic
        fun loadMediaList(context: Context): List<MediaItem> =
            GalleryRepository.getInstance(context.applicationContext).getMediaItems()

        /**
         * Returns at once; the lookup and the favorite update both run on the coroutine's
         * Dispatchers.Default thread, and results arrive only through the callback.
         */
        @JvmStatic
        fun addToFavorite(context: Context, uris: List<Uri>, callback: ProgressCallback?) {
            GlobalScope.launch {
                context.addToFavorite(mediaItemsOf(context, uris), callback)
            }
        }

        /**
         * Same flow as addToFavorite, but it clears the favorite state through
         * cancelFavoriteItems.
         */
        @JvmStatic
        fun cancelFavorite(context: Context, uris: List<Uri>, callback: ProgressCallback?) {
            GlobalScope.launch {
                context.cancelFavoriteItems(mediaItemsOf(context, uris), callback)
            }
        }

        @JvmStatic
        fun deleteTrashItems(
            context: Context,
            mediaItems: List<MediaItem>,
            callback: ProgressCallback?
        ): Boolean {
            // True means only that the deletion was launched, not that it succeeded; false means
            // permission was missing and nothing started.
            return if (PermissionHelper.check(context)) {
                GlobalScope.launch {
                    context.deleteTrashItems(mediaItems, callback)
                }
                true
            } else {
                false
            }
        }

        /**
         * Looks the album up with findAlbumByName using the directory path; it returns null when
         * no album matches.
         */
        @JvmStatic
        private fun findAlbumItem(context: Context, dirPath: String): AlbumItem? {
            val application = context.applicationContext
            val instance = GalleryRepository.getInstance(application)
            return instance.findAlbumByName(dirPath)
        }

        @JvmStatic
        fun getAllTrashedItems(context: Context): List<MediaItem> {
            // Runs synchronously on the caller's thread and returns an empty list both when
            // permission is missing and when nothing is trashed.
            return if (PermissionHelper.check(context)) {
                val app = context.applicationContext
                val instance = GalleryRepository.getInstance(app)
                instance.getTrashedMedia()
            } else {
                ArrayList()
            }
        }

        /**
         * The first call for a repository creates the LiveData and registers its observer on the
         * ImageItem and VideoItem tables; later calls return the same one. The LiveData holds no
         * value until the background task posts its first list.
         */
        @JvmStatic
        fun getAllTrashedItemsLiveData(context: Context): LiveData<List<MediaItem>> {
            val application = context.applicationContext
            val instance = GalleryRepository.getInstance(application)
            // Returns the cached LiveData only when it was built for this same repository object,
            // so repeated calls share one observer.
            allTrashedItems?.takeIf { it.first === instance }?.let { return it.second }
            val liveData = MutableLiveData<List<MediaItem>>()
            val mediaTrashedItemsLiveData = instance.appMediaDatabase
            // The first list is posted by loadAllTrashedItems; observers that attach earlier see
            // no value until then.
            GlobalScope.launch {
                instance.loadAllTrashedItems(liveData)
            }
            val observer =
                AllTrashedItemsObserver(
                    instance,
                    liveData,
                    arrayOf("ImageItem", "VideoItem")
                )
            // After the first load, any invalidation of ImageItem or VideoItem lets the observer
            // refresh the list; nothing in this class removes it again.
            mediaTrashedItemsLiveData.invalidationTracker.addObserver(observer)
            // Cached only after the observer is registered, so the next call with the same
            // repository skips all of the setup above.
            allTrashedItems = instance to liveData
            return liveData
        }

        /**
         * Follows the getAllTrashedItemsLiveData pattern, with loadFavorites filling the data,
         * FavoriteItemsObserver refreshing it and the favorites pair caching it.
         */
        @JvmStatic
        fun getFavoriteLiveData(context: Context): LiveData<List<MediaItem>> {
            val application = context.applicationContext
            val instance = GalleryRepository.getInstance(application)
            favorites?.takeIf { it.first === instance }?.let { return it.second }
            val liveData = MutableLiveData<List<MediaItem>>()
            val mediaFavoriteItemsLiveData = instance.appMediaDatabase
            GlobalScope.launch {
                instance.loadFavorites(liveData)
            }
            val observer =
                FavoriteItemsObserver(
                    instance,
                    liveData,
                    arrayOf("ImageItem", "VideoItem")
                )
            mediaFavoriteItemsLiveData.invalidationTracker.addObserver(observer)
            favorites = instance to liveData
            return liveData
        }

        /**
         * Reads the AlbumItem parcel under key-result-pick-album from a result Intent; it returns
         * null when the extra is absent or its parcel is null.
         */
        @JvmStatic
        fun getPickedAlbumPath(data: Intent): String? {
            var result: String? = null
            if (data.hasExtra("key-result-pick-album")) {
                val item: AlbumItem? =
                    data.getParcelableExtra("key-result-pick-album")
                if (item != null) {
                    result = item.path
                }
            }
            return result
        }

        /**
         * Returns the key-select-media-types string list, or null when the Intent lacks that
         * extra.
         */
        @JvmStatic
        fun getSelectedMediaTypes(data: Intent): ArrayList<String>? {
            var result: ArrayList<String>? = null
            if (data.hasExtra("key-select-media-types")) {
                result = data.getStringArrayListExtra("key-select-media-types")
            }
            return result
        }

        /**
         * Returns the key-select-paths string list, or null when the extra is absent.
         */
        @JvmStatic
        fun getSelectedPaths(data: Intent): ArrayList<String>? {
            var result: ArrayList<String>? = null
            if (data.hasExtra("key-select-paths")) {
                result = data.getStringArrayListExtra("key-select-paths")
            }
            return result
        }

        /**
         * Returns the key-select-uris Uri list, or null when the extra is absent.
         */
        @JvmStatic
        fun getSelectedUris(data: Intent): ArrayList<Uri>? {
            var result: ArrayList<Uri>? = null
            if (data.hasExtra("key-select-uris")) {
                result = data.getParcelableArrayListExtra("key-select-uris")
            }
            return result
        }

        @JvmStatic
        fun getTrashedItems(context: Context): List<MediaItem> {
            // Calls the same getTrashedMedia as getAllTrashedItems and likewise returns an empty
            // list without permission.
            return if (PermissionHelper.check(context)) {
                val application = context.applicationContext
                val galleryRepository =
                    GalleryRepository.getInstance(application)
                galleryRepository.getTrashedMedia()
            } else {
                ArrayList()
            }
        }

        /**
         * Same pattern again: a background load followed by table-invalidation refreshes, one
         * observer per repository.
         */
        @JvmStatic
        fun getTrashedLiveData(context: Context): LiveData<List<MediaItem>> {
            val application = context.applicationContext
            val galleryRepository = GalleryRepository.getInstance(application)
            trashed?.takeIf { it.first === galleryRepository }?.let { return it.second }
            val trashedLiveData = MutableLiveData<List<MediaItem>>()
            val mediaTrashedLiveData = galleryRepository.appMediaDatabase
            GlobalScope.launch {
                galleryRepository.loadTrashedItems(trashedLiveData)
            }
            val observer =
                TrashedLiveDataObserver(
                    galleryRepository,
                    trashedLiveData,
                    arrayOf("ImageItem", "VideoItem")
                )
            mediaTrashedLiveData.invalidationTracker.addObserver(observer)
            // Kept apart from allTrashedItems, so both trashed LiveData can exist at once, each
            // with its own observer.
            trashed = galleryRepository to trashedLiveData
            return trashedLiveData
        }

        @JvmStatic
        fun goToMainNoPrivate(context: Context): Boolean {
            return if (PermissionHelper.check(context)) {
                // Passes containPrivate false and the NoPri action, and startHomeActivity puts
                // both into the args bundle.
                startHomeActivity(context, "cgallery.intent.action.Go2MainNoPri", false)
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun goToMain(context: Context): Boolean {
            return if (PermissionHelper.check(context)) {
                startHomeActivity(context, "cgallery.intent.action.Go2Main")
                true
            } else {
                false
            }
        }

        /**
         * Gives no result; when permission is missing nothing starts. Because of this action,
         * startHomeActivity also sets key-is-simple-mode.
         */
        @JvmStatic
        fun goToSimpleMain(context: Context) {
            if (PermissionHelper.check(context)) {
                startHomeActivity(context, "cgallery.intent.action.SimpleMain", false)
            }
        }

        @RequiresApi(Build.VERSION_CODES.R)
        @JvmStatic
        fun moveAllTrashedItemsToAppPrivate(context: Context, callback: ProgressCallback?) {
            if (PermissionHelper.check(context)) {
                GlobalScope.launch {
                    // Fully qualified so that it calls the package-level function of the same name
                    // rather than this companion method again.
                    com.fenvaro.photos.gallery.moveAllTrashedItemsToAppPrivate(context, callback)
                }
            }
        }

        /**
         * @param uris 源文件们
         * @param dirPath 目标文件夹的路径
         */
        @JvmStatic
        fun moveToAlbumByPath(
            context: Context,
            uris: List<Uri>,
            dirPath: String,
            callback: ProgressCallback?
        ): Boolean {
            return if (PermissionHelper.check(context)) {
                GlobalScope.launch {
                    // Passing a MutableList of MediaItem makes this resolve to the function that
                    // takes media items, not to this Uri-based method.
                    moveToAlbumByPath(context, mediaItemsOf(context, uris).toMutableList(), dirPath, callback)
                }
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun moveToTrash(
            context: Context,
            uris: List<Uri>,
            callback: ProgressCallback?
        ): Boolean {
            return if (PermissionHelper.check(context)) {
                GlobalScope.launch {
                    // As in moveToAlbumByPath, the MediaItem list argument selects the media-item
                    // overload of moveToTrash rather than this method.
                    moveToTrash(context, mediaItemsOf(context, uris).toMutableList(), callback)
                }
                true
            } else {
                false
            }
        }

        /**
         * Starts the album list without a permission check; the flag chooses the same Go2Main or
         * Go2MainNoPri action that the home screen uses.
         */
        @JvmStatic
        fun openAlbumList(context: Context, isContainPrivateAlbum: Boolean = true) {
            val intent = Intent(context, CGalleryAlbumActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("args-contain-private", isContainPrivateAlbum)
            if (!isContainPrivateAlbum) {
                bundle.putString("args-intent-action", "cgallery.intent.action.Go2MainNoPri")
            } else {
                bundle.putString("args-intent-action", "cgallery.intent.action.Go2Main")
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Starts the select screen in collage mode, without a permission check and without asking
         * for a result.
         */
        @JvmStatic
        fun openCollage(context: Context) {
            val intent =
                Intent(context, CGallerySelectActivity::class.java)
            intent.action = "cgallery.intent.action.COLLAGE"
            context.startActivity(intent)
        }

        @JvmStatic
        fun openDetail(context: Context, uri: Uri, albumItem: AlbumItem?): Boolean {
            return if (PermissionHelper.check(context)) {
                // The album item, if given, goes into the args bundle so the detail screen knows
                // which album the uri belongs to.
                startDetailActivity(context, uri, "cgallery.intent.action.Go2Detail", albumItem)
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun openDetailByPath(context: Context, uri: Uri, dirPath: String?): Boolean {
            return if (PermissionHelper.check(context)) {
                // dirPath is resolved to an AlbumItem on the calling thread before the activity
                // starts; a null dirPath or an unknown album sends no album.
                startDetailActivity(
                    context, uri, "cgallery.intent.action.Go2Detail", if (dirPath != null) findAlbumItem(
                        context,
                        dirPath
                    ) else null
                )
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun openDetailNoPrivate(context: Context, uri: Uri, albumItem: AlbumItem?): Boolean {
            return if (PermissionHelper.check(context)) {
                // Passes containPrivate false alongside the NoPri action.
                startDetailActivity(
                    context,
                    uri,
                    "cgallery.intent.action.Go2DetailNoPri",
                    albumItem,
                    false
                )
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun openDetailNoPrivateByPath(context: Context, uri: Uri, dirPath: String?): Boolean {
            return if (PermissionHelper.check(context)) {
                startDetailActivity(
                    context,
                    uri,
                    "cgallery.intent.action.Go2DetailNoPri",
                    if (dirPath != null) findAlbumItem(
                        context,
                        dirPath
                    ) else null,
                    false
                )
                true
            } else {
                false
            }
        }

        /**
         * Returns nothing and uses the SimpleDetail action with containPrivate false; without
         * permission nothing starts.
         */
        @JvmStatic
        fun openSimpleDetailByPath(context: Context, uri: Uri, dirPath: String?) {
            if (PermissionHelper.check(context)) {
                startDetailActivity(
                    context, uri, "cgallery.intent.action.SimpleDetail", if (dirPath != null) findAlbumItem(
                        context,
                        dirPath
                    ) else null, false
                )
            }
        }

        @JvmStatic
        fun openSimpleMode(context: Context): Boolean {
            return if (PermissionHelper.check(context)) {
                // Returns true once SimpleModeActivity.start has been called.
                SimpleModeActivity.start(context)
                true
            } else {
                false
            }
        }

        /**
         * The caller's onActivityResult gets requestCode back, and getPickedAlbumPath reads the
         * key-result-pick-album extra from the result Intent.
         */
        @JvmStatic
        fun pickAlbumFromActivity(activity: Activity, requestCode: Int): Boolean {
            return if (PermissionHelper.check(activity)) {
                val intent =
                    Intent(activity, CGalleryPickerActivity::class.java)
                intent.action = "cgallery.intent.action.ALBUM-PICK"
                activity.startActivityForResult(intent, requestCode)
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun pickAlbumFromFragment(fragment: Fragment, requestCode: Int): Boolean {
            // requireContext throws if the fragment is not attached, so this must run while the
            // fragment has a context.
            val applicationContext = fragment.requireContext()
            return if (PermissionHelper.check(applicationContext)) {
                val intent =
                    Intent(applicationContext, CGalleryPickerActivity::class.java)
                intent.action = "cgallery.intent.action.ALBUM-PICK"
                // Started through the fragment, so the result comes back to the fragment's
                // onActivityResult rather than to its activity's.
                fragment.startActivityForResult(intent, requestCode)
                true
            } else {
                false
            }
        }

        /**
         * Uses startActivity, not startActivityForResult, so no requestCode returns; finish and
         * the optional nested bundle are only passed on to the select screen.
         */
        @JvmStatic
        fun pickUris(
            context: Context,
            mediaType: Int,
            containVideo4K: Boolean,
            finish: Boolean = true,
            bundle: Bundle? = null
        ): Boolean {
            return if (PermissionHelper.check(context)) {
                val intent =
                    Intent(context, CGallerySelectActivity::class.java)
                intent.action = "cgallery.intent.action.URI-PICK"
                val v = Bundle()
                v.putInt("key-media-type", mediaType)
                v.putBoolean("key-video-contain-4k", containVideo4K)
                v.putBoolean("key-select-activity-finish", finish)
                if (bundle != null) {
                    // Nested under its own key, so the caller's keys cannot clash with the keys
                    // set above.
                    v.putBundle("key-select-activity-bundle", bundle)
                }
                intent.putExtras(v)
                context.startActivity(intent)
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun restoreAllPrivateAlbum(
            context: Context,
            callback: ProgressCallback? = null
        ) {
            // Does nothing, and never calls the callback, when permission is missing or the DAO is
            // null.
            if (PermissionHelper.check(context)) {
                val app = context.applicationContext
                val galleryRepository = GalleryRepository.getInstance(app)
                val privateMediaDao = galleryRepository.appMediaDatabase.getMediaDao()
                if (privateMediaDao != null) {
                    GlobalScope.launch {
                        restoreAllPrivateAlbumIfNeeded(privateMediaDao, context, callback)
                    }
                }
            }
        }

        @JvmStatic
        fun restoreAllTrashedItem(
            context: Context,
            callback: ProgressCallback? = null
        ) {
            // Same guards as restoreAllPrivateAlbum; the restore itself runs in
            // restoreAllTrashedItemIfNeeded on a coroutine.
            if (PermissionHelper.check(context)) {
                val app = context.applicationContext
                val appPrivateDao =
                    GalleryRepository.getInstance(app).appMediaDatabase.getMediaDao()
                if (appPrivateDao != null) {
                    GlobalScope.launch {
                        restoreAllTrashedItemIfNeeded(appPrivateDao, context, callback)
                    }
                }
            }
        }

        @JvmStatic
        fun restoreFromTrash(context: Context, mediaItems: List<MediaItem>, callback: ProgressCallback?): Boolean {
            return if (PermissionHelper.check(context)) {
                GlobalScope.launch {
                    // Fully qualified to reach the package-level restoreFromTrash, and given a
                    // mutable copy of the items.
                    com.fenvaro.photos.gallery.restoreFromTrash(context, mediaItems.toMutableList(), callback)
                }
                true
            } else {
                false
            }
        }

        /**
         * minSelect and maxSelect are passed unchecked; the getSelected* helpers read the chosen
         * items from the result Intent.
         */
        @JvmStatic
        fun selectMediaFromActivity(
            activity: Activity,
            requestCode: Int,
            mediaType: Int,
            minSelect: Int,
            maxSelect: Int,
            videoContain4K: Boolean
        ): Boolean {
            return if (PermissionHelper.check(activity)) {
                val intent =
                    Intent(activity, CGallerySelectActivity::class.java)
                intent.action = "cgallery.intent.action.SELECT"
                val bundle = Bundle()
                bundle.putInt("key-media-type", mediaType)
                bundle.putInt("key-max-picked", maxSelect)
                bundle.putInt("key-min-picked", minSelect)
                bundle.putBoolean("key-video-contain-4k", videoContain4K)
                intent.putExtras(bundle)
                activity.startActivityForResult(intent, requestCode)
                true
            } else {
                false
            }
        }

        @JvmStatic
        fun selectMediaFromFragment(
            fragment: Fragment,
            requestCode: Int,
            mediaType: Int,
            minSelect: Int,
            maxSelect: Int,
            videoContain4K: Boolean
        ): Boolean {
            // This is the fragment's own context from requireContext, which throws if the fragment
            // is detached.
            val applicationContext = fragment.requireContext()
            return if (PermissionHelper.check(applicationContext)) {
                val intent = Intent(applicationContext, CGallerySelectActivity::class.java)
                intent.action = "cgallery.intent.action.SELECT"
                val bundle = Bundle()
                bundle.putInt("key-media-type", mediaType)
                bundle.putInt("key-max-picked", maxSelect)
                bundle.putInt("key-min-picked", minSelect)
                bundle.putBoolean("key-video-contain-4k", videoContain4K)
                intent.putExtras(bundle)
                // Started through the fragment, so requestCode returns to the fragment.
                fragment.startActivityForResult(intent, requestCode)
                true
            } else {
                false
            }
        }

        /**
         * Unlike openAlbumList, which puts its keys directly into the extras, this places all
         * arguments in one nested bundle under the args extra.
         */
        private fun startDetailActivity(
            context: Context, uri: Uri, intentAction: String?,
            albumItem: AlbumItem?, containPrivate: Boolean = true
        ) {
            val intent = Intent(context, GalleryDetailActivity::class.java)
            val bundle = Bundle()
            intent.data = uri
            if (intentAction != null) {
                bundle.putString("args-intent-action", intentAction)
            }
            if (albumItem != null) {
                bundle.putParcelable("args-album-item", albumItem)
            }
            // The share animation is always off for detail screens started from here.
            bundle.putBoolean("args-contain-share-animator", false)
            bundle.putBoolean("args-contain-private", containPrivate)
            intent.putExtra("args", bundle)
            context.startActivity(intent)
        }

        /**
         * With a null action, neither the action nor the args bundle is attached, so
         * containPrivate never reaches the activity; every caller here passes an action.
         */
        private fun startHomeActivity(
            context: Context,
            action: String?,
            containPrivate: Boolean = true
        ) {
            val intent = Intent(context, LibHomeActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean("args-contain-private", containPrivate)
            if (action != null) {
                intent.action = action
                bundle.putString("args-intent-action", action)
                // Only the SimpleMain action also adds the simple-mode flag.
                if (action == "cgallery.intent.action.SimpleMain") {
                    bundle.putBoolean("key-is-simple-mode", true)
                }
                intent.putExtra("args", bundle)
            }
            context.startActivity(intent)
        }
    }

    /**
     * One LiveData shared by every observeAlbumItem call on this instance; its value is the album
     * that was last looked up or rebuilt.
     */
    private val mAlbumItemLiveData = MutableLiveData<AlbumItem>()
    /**
     * The album that the invalidation observer rebuilds; findAlbumItem sets it, updateAlbumItem
     * replaces it, and it becomes null once the album empties.
     */
    private var mAlbumItem: AlbumItem? = null
    /**
     * Kept so that the next observeAlbumItem call can unregister it before adding its own.
     */
    private var mAlbumObserver: InvalidationTracker.Observer? = null

    fun init(app: Application) {
        if (app is GalleryDirProvider) {
            // An Application that implements GalleryDirProvider is also passed in as that
            // provider; any other Application passes null.
            AlbumPaths.configure(app, app)
        } else {
            AlbumPaths.configure(app, null)
        }
        // Creates the repository now; the return value is not needed here.
        GalleryRepository.getInstance(app)
    }

    /**
     * Every call returns the same mAlbumItemLiveData and replaces the previous call's observer. A
     * later call with a different dirPath replaces the album that it tracks.
     */
    fun observeAlbumItem(context: Context, dirPath: String): LiveData<AlbumItem> {
        val application = context.applicationContext
        val instance = GalleryRepository.getInstance(application)
        val mediaDatabase = instance.appMediaDatabase
        val privateMediaDao = mediaDatabase.getMediaDao()
        val observer = object : InvalidationTracker.Observer(arrayOf("ImageItem", "VideoItem")) {
            override fun onInvalidated(tables: Set<String>) {
                // Reads mAlbumItem at invalidation time rather than capturing it, so it always
                // works on the latest album, and it does nothing while that is still null.
                updateAlbumItem(mAlbumItem, privateMediaDao)
            }
        }
        // Removing the previous observer first keeps at most one album observer registered on the
        // tracker.
        mAlbumObserver?.let { mediaDatabase.invalidationTracker.removeObserver(it) }
        mAlbumObserver = observer
        mediaDatabase.invalidationTracker.addObserver(observer)
        // Until this lookup finishes, the LiveData still holds the previous album, and an unknown
        // dirPath posts null.
        GlobalScope.launch {
            mAlbumItem = findAlbumItem(context, dirPath)
            mAlbumItemLiveData.postValue(mAlbumItem)
        }
        return mAlbumItemLiveData
    }

    // 相册的数量或封面变化时重建 AlbumItem 并通知观察者
    private fun updateAlbumItem(albumItem: AlbumItem?, privateMediaDao: MediaDao?) {
        // Does nothing without an album or DAO; once mAlbumItem has become null, later
        // invalidations stop changing anything.
        if (albumItem != null && privateMediaDao != null) {
            val bucketId = albumItem.bucketId
            val imageItemList = privateMediaDao.getImagesByBucket(bucketId)
            val videoItemList = privateMediaDao.getVideosByBucket(bucketId)
            val mediaItemList = java.util.ArrayList<MediaItem>()
            mediaItemList.addAll(imageItemList)
            mediaItemList.addAll(videoItemList)
            // After sorting with MediaItem.comparator, the first item is used as the candidate
            // cover.
            java.util.Collections.sort(mediaItemList, MediaItem.comparator)
            // For example, an album stored with count 10 that now has 8 images and 1 video gives a
            // size of 9, so it is posted; if the size is unchanged, only a different first item
            // causes a post.
            var needPost = albumItem.count != mediaItemList.size
            val size = mediaItemList.size
            var cover: MediaItem? = null
            // With no items the cover stays null, so only a change in count posts; for example,
            // going from 3 to 0 posts null.
            if (size > 0) {
                cover = mediaItemList[0]
                needPost = needPost || cover != albumItem.cover
            }
            if (needPost) {
                mAlbumItem = if (size > 0) {
                    // The album is rebuilt with separate image and video counts wrapped in
                    // AtomicInteger, as the AlbumItem constructor takes them.
                    val count = java.util.concurrent.atomic.AtomicInteger(imageItemList.size)
                    val videoCount = java.util.concurrent.atomic.AtomicInteger(videoItemList.size)
                    AlbumItem(
                        albumItem.bucketId,
                        albumItem.name,
                        albumItem.path,
                        count,
                        videoCount
                    ).also {
                        it.setCover(cover)
                    }
                } else {
                    null
                }
                // postValue delivers the change to observers on the main thread, whichever thread
                // the invalidation callback runs on.
                mAlbumItemLiveData.postValue(mAlbumItem)
            }
        }
    }
}
