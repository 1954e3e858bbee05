/*
 * Acts as the app-facing entry point of the gallery: companion functions open gallery screens
 * through explicit Intents whose Bundle extras are keyed by fixed strings, read selection results
 * back from the returned Intent, and forward cache and setup calls to other singletons. The key
 * strings are the only link between these callers and the started screens, and a Bundle lookup for
 * a missing key yields a default rather than an error, so a changed key silently loses that
 * option. One shared instance, obtained through getOrCreateInstance, carries the flag that limits
 * onPermissionGranted to one run.
 */
package com.fenvaro.photos.gallery.simple

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.fenvaro.photos.gallery.data.GalleryRepository
import com.fenvaro.photos.gallery.simple.ui.children.CutoutAlbumChildrenActivity
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraSimpleDetailActivity
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectActivity
import com.fenvaro.photos.gallery.simple.ui.select.CGallerySelectWithTimeActivity
import kotlinx.coroutines.launch
import net.fenvaro.android.xmlparser.application.AbstractApplication
import core.CacheManager
import core.GalleryDataSource
import permission.PermissionCallback
import util.AlbumIds
import common.AppScope
import cache.PhotoCache
import media.SourceType

class SimpleGallery private constructor() {

    /**
     * Becomes true on the first onPermissionGranted call and is never reset, so later calls on the
     * same instance do nothing.
     */
    private var permissionRequested = false

    companion object {
        /**
         * Created lazily by getOrCreateInstance and kept for the life of the process.
         */
        private var instance: SimpleGallery? = null

        /**
         * Synchronized on the companion, so two threads making the first call at once still see
         * only one SimpleGallery created.
         */
        @Synchronized
        @JvmStatic
        fun getOrCreateInstance(): SimpleGallery {
            if (instance == null) {
                instance = SimpleGallery()
            }
            // The non-null assertion cannot fail, because the field was assigned just above while
            // the lock was held.
            return instance!!
        }

        /**
         * 初始化 SimpleGallery
         */
        @JvmStatic
        fun initApplication(application: AbstractApplication) {
            GalleryDataSource.init(application)
        }

        /**
         * release not use cache ,the use app do it when low memory
         */
        @JvmStatic
        fun releaseCache(context: Context, level: Int) {
            // The level is passed unchanged to CacheManager.trimMemory, so the caller chooses how
            // much is released.
            CacheManager.getInstance(context).trimMemory(level)
        }

        /**
         * 彻底清除缓存
         */
        @JvmStatic
        fun clearCache() {
            PhotoCache.getInstance().clear()
        }

        @JvmStatic
        fun insertCacheImage(context: Context, imagePath: String, mimeType: String) {
            // Runs asynchronously in AppScope, so this function returns before the insert finishes
            // and callers cannot expect the image to be in the repository yet.
            AppScope.launch {
                GalleryRepository.get(context).insertCacheImage(imagePath, mimeType)
            }
        }

        @JvmStatic
        @JvmOverloads
        fun openCameraDetail(
            context: Context,
            uri: Uri,
            albumPath: String? = null,
            fullScreen: Boolean = false
        ) {
            val intent = Intent(
                context,
                CameraSimpleDetailActivity::class.java
            )

            // The Uri travels as the Intent data rather than as an extra, while the optional album
            // path and the full-screen flag go in the extras.
            intent.data = uri
            intent.putExtras(Bundle().apply {
                // A null albumPath is stored as a null value under the key rather than being left
                // out.
                putString("key-album-path", albumPath)
                putBoolean("key-full-screen", fullScreen)
            })
            context.startActivity(intent)
        }

        /**
         *
         * @param savePath image save path
         * @param albumTitle 自定义相册展示时的标题（例如：抠像记录）
         * @param fullScreen 指定相册详情界面是否全屏
         */
        @JvmStatic
        @JvmOverloads
        fun openAlbumChildrenDetail(
            context: Context, dirPath: String, @SourceType fileSourceType: Int,
            mediaType: Int,
            editorCode: Int, savePath: String?, albumTitle: String? = null, fullScreen: Boolean = false
        ) {
            val intent = Intent(
                context,
                CutoutAlbumChildrenActivity::class.java
            )
            // dirPath is stored under "key-album-path", the same key openCameraDetail uses for its
            // album path, while the media type uses the "args-" prefix, so each key must be copied
            // exactly.
            val bundle = Bundle().apply {
                putString("key-album-path", dirPath)
                putInt("key-file-source-type", fileSourceType)
                putInt("args-media-type", mediaType)
                putInt("key-editor_code", editorCode)
                putString("key-save-path", savePath)
                putString("key-album-title", albumTitle)
                putBoolean("key-full-screen", fullScreen)
            }
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * 跳转到 CGallerySelectActivity 选择图库中的图片，完成选择后将用户选择数据直接回到调用的 Activity 的
         * onActivityResult 中
         *
         * @param selectBundle 不为空时随参数一起传给选择界面
         * @param fullScreen 控制相册全屏或者在有导航栏的状态下显示
         */
        @JvmStatic
        @JvmOverloads
        fun startSelectActivity(
            activity: Activity,
            reqCode:Int,
            mediaType: Int = 1,
            minSelectCount:Int=1,maxSelectCount:Int=9,
            containVideo4K: Boolean=true, finishActivity:Boolean=true,
            selectBundle: Bundle?=null,fullScreen: Boolean=false,
            containCameraBtn:Boolean = false,containSample:Boolean=false,
            darkTheme:Boolean=false,
            filterOutGif:Boolean=false
        ){
            // The screen is started for a result, so the selection reaches the calling Activity's
            // onActivityResult under reqCode.
            val intent = Intent(
                activity,
                CGallerySelectActivity::class.java
            )
            val args = Bundle().apply {
                putInt("args-media-type",mediaType)
                putInt("args-max-select-count",maxSelectCount)
                putInt("args-min-select-count",minSelectCount)
                putBoolean("args-contain-video-4K", containVideo4K)
                putBoolean("args-finish-activity",finishActivity)
                // The nested bundle is added only when given, so the receiver finds no key at all
                // rather than a null value.
                selectBundle?.let{
                    putBundle("args-select-bundle",selectBundle)
                }
                // The full-screen flag uses the "key-" prefix although the other options here use
                // "args-".
                putBoolean("key-full-screen",fullScreen)
                putBoolean("args-contain-camera-btn",containCameraBtn)
                putBoolean("args-contain-sample",containSample)
                putBoolean("args-filter-out-gif",filterOutGif)
                putBoolean("args-dark-theme",darkTheme)
            }
            intent.putExtras(args)
            activity.startActivityForResult(intent, reqCode)
        }

        /**
         * 具体参数含义参考这个方法 [startSelectActivity]
         */
        @JvmOverloads
        @JvmStatic
        fun startSelectWithTimeActivity(
            activity: Activity,
            reqCode: Int,
            selectTimes: LongArray = longArrayOf(),
            containVideo4K: Boolean = true,
            fullScreen: Boolean = false,
            containCameraBtn: Boolean = false,
            darkModeRefresh: Boolean = false,
            mediaType: Int = 1,
        ): Boolean {
            // Returns true in every case, unlike the Fragment variant, which can return false.
            val intent = Intent(activity, CGallerySelectWithTimeActivity::class.java)
            val bundle = Bundle().apply {
                putBoolean("args-contain-video-4K", containVideo4K)
                putBoolean("key-full-screen", fullScreen)
                // With the default empty array the key is still written, so the receiver always
                // finds a value.
                putLongArray("key-select-video-times", selectTimes)
                putBoolean("args-contain-camera-btn", containCameraBtn)
                // darkModeRefresh is written under "args-dark-theme", the same key
                // startSelectActivity uses for darkTheme, so both reach the receiver as the same
                // option.
                putBoolean("args-dark-theme", darkModeRefresh)
                putInt("args-media-type", mediaType)
            }
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, reqCode)
            return true
        }

        /**
         * 具体参数含义参考这个方法 [startSelectFragmentWithAll]
         */
        @JvmOverloads
        @JvmStatic
        fun startSelectWithTimeFragment(
            fragment: Fragment,
            reqCode: Int,
            selectTimes: LongArray = longArrayOf(),
            containVideo4K: Boolean = true,
            fullScreen: Boolean = false,
            containCameraBtn: Boolean = false,
            darkModeRefresh: Boolean = false,
            mediaType: Int = 1,
        ): Boolean {
            // A Fragment that is not attached has no context; in that case nothing is started and
            // false tells the caller so.
            val context = fragment.context ?: return false
            val intent = Intent(context, CGallerySelectWithTimeActivity::class.java)
            val bundle = Bundle().apply {
                putBoolean("args-contain-video-4K", containVideo4K)
                putBoolean("key-full-screen", fullScreen)
                putLongArray("key-select-video-times", selectTimes)
                putBoolean("args-contain-camera-btn", containCameraBtn)
                putBoolean("args-dark-theme", darkModeRefresh)
                putInt("args-media-type", mediaType)
            }
            intent.putExtras(bundle)
            // Started from the Fragment, so the result goes to the Fragment's onActivityResult
            // rather than to its host Activity's.
            fragment.startActivityForResult(intent, reqCode)
            return true
        }

        /**
         * 跳转到 CGallerySelectActivity 选择图库中的图片，完成选择后将用户选择数据直接回到调用的 Fragment 的
         * onActivityResult 中
         *
         * @param fullScreen 控制相册全屏或者在有导航栏的状态下显示
         */
        @JvmStatic
        @JvmOverloads
        fun startSelectFragmentWithAll(fragment: Fragment, reqCode:Int, mediaType: Int = 1,
                                minSelectCount:Int=1, maxSelectCount:Int=9,
                                containVideo4K: Boolean=true, finishActivity:Boolean=true,
                                selectBundle: Bundle?=null,
                                fullScreen: Boolean=false,
                                containCameraBtn:Boolean=false,
                                containSample:Boolean=false,
                                darkTheme: Boolean = false,
                                filterOutGif: Boolean=false
         ): Boolean {
            // Same check as in startSelectWithTimeFragment: a detached Fragment gives false and
            // nothing is started.
            val context=fragment.context
            if (context==null)  return false
            val intent = Intent(
                context,
                CGallerySelectActivity::class.java
            )
            // Holds the same keys and values as startSelectActivity; only the way the screen is
            // launched differs, so any key change must be made in both places.
            val args = Bundle().apply {
                putInt("args-media-type",mediaType)
                putInt("args-max-select-count",maxSelectCount)
                putInt("args-min-select-count",minSelectCount)
                putBoolean("args-contain-video-4K", containVideo4K)
                putBoolean("args-finish-activity",finishActivity)
                selectBundle?.let{
                    putBundle("args-select-bundle",selectBundle)
                }
                putBoolean("key-full-screen",fullScreen)
                putBoolean("args-contain-camera-btn",containCameraBtn)
                putBoolean("args-contain-sample",containSample)
                putBoolean("args-filter-out-gif", filterOutGif)
                putBoolean("args-dark-theme",darkTheme)
            }
            intent.putExtras(args)
            fragment.startActivityForResult(intent, reqCode)
            return true
        }

        /**
         * 获取选择结果中的 Uri 列表
         */
        @JvmStatic
        fun getSelectedUris(data: Intent):ArrayList<Uri>{
            // Always returns a new list. It is empty when the extra is missing or null; for
            // example, a result holding three Uris gives a list of three.
            val uris= arrayListOf<Uri>()
            if (data.hasExtra("key-select-uris")){
                data.getParcelableArrayListExtra<Uri>("key-select-uris")?.apply {
                    uris.addAll(this)
                }
            }
            return uris
        }
        /**
         * 获取选择结果中的路径列表
         */
        @JvmStatic
        fun getSelectedPaths(data: Intent):ArrayList<String>{
            val paths= arrayListOf<String>()
            // Same pattern as getSelectedUris: a missing or null extra gives an empty list, never
            // null.
            if (data.hasExtra("key-select-paths")){
                data.getStringArrayListExtra("key-select-paths")?.apply {
                    paths.addAll(this)
                }
            }
            return paths
        }
        /**
         * 获取选择结果中的 mime type 列表
         */
        @JvmStatic
        fun getSelectedMimeTypes(data: Intent):ArrayList<String>{
            // Unlike the two getters above, this returns the list obtained from the Intent itself
            // rather than filling a new list. It falls back to an empty list when the key is
            // absent or its value is null.
            return if (data.hasExtra("key-select-mime-types")) {
                data.getStringArrayListExtra("key-select-mime-types")
                    ?: arrayListOf()
            } else {
                arrayListOf()
            }
        }
    }

    /**
     * 获得权限后初始化数据，只会执行一次
     */
    @JvmOverloads
    fun onPermissionGranted(
        context: Context,
        callback: PermissionCallback? = null
    ) {
        // The flag is set right after the coroutine is launched, not when it finishes. A second
        // call made while setup is still running is therefore skipped, and if setup fails it is
        // not tried again on this instance.
        if (!permissionRequested) {
            AppScope.launch {
                // AlbumIds setup runs first and receives the context exactly as passed, together
                // with the optional callback.
                AlbumIds.init(context, callback)
                // The repository is fetched with the application context. Its return value is not
                // used, so the call is made only for what get does when called.
                GalleryRepository.get(context.applicationContext)
            }
            permissionRequested = true
        }
    }
}
