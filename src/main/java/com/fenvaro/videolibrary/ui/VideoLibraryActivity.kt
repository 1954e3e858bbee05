/*
 * Hosts the library pages and scans for videos with VideoScanner on every onStart, on each
 * pull-to-refresh and after the permission request returns. The scanner answers through
 * onFunctionChanged, which puts the folder page or the video page into layout_container and sets
 * the title. Pages reach back through the listener interfaces to set the title and to switch
 * pull-to-refresh on or off. Ads from the optional video config are loaded in onCreate and
 * destroyed in onDestroy.
 */
package com.fenvaro.videolibrary.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import androidx.activity.result.contract.ActivityResultContracts
import app.video.databinding.VideoContentBinding
import app.videolib.scan.VideoScanner
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.toggle.ToggleFolderFragment
import com.fenvaro.videolibrary.ui.toggle.ToggleVideoFragment
import com.fenvaro.videolibrary.utils.EdgeToEdgeHelper

/**
 * The video library's main page: all videos ([ToggleVideoFragment]) or their folders
 * ([ToggleFolderFragment]), as [VideoScanner] switches them; it scans the device's videos into
 * the library when shown and on a pull.
 */
class VideoLibraryActivity : LibBaseActivity(), OnUpdateUIListener, OnFolderItemClickListener,
    OnRequestPermissionClickListener, VideoScanner.ScannerListener {

    private lateinit var binding: VideoContentBinding
    private lateinit var scanner: VideoScanner
    private val videoConfig = VideoConfigManager.getProvider()?.getVideoConfig()

    /**
     * The launcher is registered as a field initializer, before the activity is started, as the
     * result API requires. The callback rescans whether the permission was granted or refused.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        scanner.startScan()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoContentBinding.inflate(layoutInflater)
        EdgeToEdgeHelper().attach(this, binding.root)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.refreshLayout.setOnRefreshListener {
            scanner.startScan()
            // The spinner is cleared right after the scan is started, not when the scan ends.
            binding.refreshLayout.isRefreshing = false
        }
        // The scanner is created in onCreate, so onStart, the refresh listener and the permission
        // callback always find it set.
        scanner = VideoScanner(this, this)
        videoConfig?.loadAds(this, binding.adsLayout)
    }

    override fun onStart() {
        super.onStart()
        scanner.startScan()
    }

    override fun onFunctionChanged(function: Int, functionTitle: String) {
        // The tag names the function, for example "function1". If that page is already attached,
        // as after a rotation, it is kept and only the title changes.
        val tag = "function$function"
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            // Only function 1 shows folders; any other value shows all videos.
            val fragment = if (function == 1) ToggleFolderFragment() else ToggleVideoFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.layout_container, fragment, tag).commit()
        }
        updateTitle(functionTitle)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.video_menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun updateTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun updateToolbarState(enabled: Boolean) {
        binding.refreshLayout.isEnabled = enabled
    }

    override fun onSelectModeChanged(selectMode: Boolean) {
        binding.refreshLayout.isEnabled = !selectMode
    }

    /**
     * TIRAMISU (Android 13) and later ask for the video media permission; older versions ask for
     * external storage read.
     */
    override fun onRequestPermissionClick() = permissionLauncher.launch(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_VIDEO
        else Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun onDestroy() {
        super.onDestroy()
        videoConfig?.destroyAds(this, binding.adsLayout)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, VideoLibraryActivity::class.java))
    }
}
