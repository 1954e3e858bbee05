package com.fenvaro.videolibrary.ui.folder

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoconfig.VideoConfigRegistry
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.ActivityCallback
import com.fenvaro.videolibrary.ui.LibBaseActivity
import com.fenvaro.videolibrary.ui.video.VideoFragment
import com.fenvaro.videolibrary.utils.EdgeToEdgeHelper
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import ee.FolderDetailsBinding
import me.NetworkUtils

/**
 * Activity that lists the videos of a single folder.
 *
 * The folder path and name are passed as intent extras. The activity hosts a
 * [VideoFragment] for the folder, shows ads and handles edge-to-edge insets.
 */
class FolderDetailsListActivity : LibBaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    ActivityCallback {

    private lateinit var mBinding: FolderDetailsBinding
    private var edgeToEdgeHelper: EdgeToEdgeHelper? = null
    /**
     * Read once when the activity is constructed. It is null when no provider is registered, and
     * every ad call below is then skipped.
     */
    private val adsConfig: IVideoConfig? = VideoConfigRegistry.getProvider()?.getConfig()
    /**
     * Lazy, so the ViewModel is built on first use after the activity is attached and application
     * is available, not during field initialisation.
     */
    private val viewModel by lazy { createViewModel(this) }
    private val tag = "FolderDetailsListActivity"

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, folderPath: String, folderName: String) {
            val intent = Intent(context, FolderDetailsListActivity::class.java)
            // These extra keys must match the ones read in onCreate, or the activity opens with no
            // title and no fragment.
            intent.putExtra("folder_path", folderPath)
            intent.putExtra("folder_name", folderName)
            context.startActivity(intent)
        }

        // ViewModel creation
        private fun createViewModel(activity: FolderDetailsListActivity): VideoLibraryViewModel {
            val application: Application = activity.application
            val factory = VideoLibraryViewModelFactory(application)
            // Scoped to the activity, so the same ViewModel instance survives configuration
            // changes.
            return ViewModelProvider(activity, factory)[VideoLibraryViewModel::class.java]
        }

        // Window insets listener for top inset
        private fun applyTopInsetsListener(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            return applyTopInsets(v, windowInsets)
        }

        // Window insets listener for bottom inset
        private fun applyBottomInsetsListener(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            return applyBottomInsets(v, windowInsets)
        }

        // Apply top inset to view
        private fun applyTopInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Throws ClassCastException unless the parent gives this view margin layout params.
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            v.layoutParams = params
            // Consuming stops the insets from reaching child views, so they do not add the same
            // spacing a second time.
            return WindowInsetsCompat.CONSUMED
        }

        // Apply bottom inset to view
        private fun applyBottomInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = insets.bottom
            v.layoutParams = params
            return WindowInsetsCompat.CONSUMED
        }
    }

    /**
     * Initializes the activity, sets up the toolbar, the refresh layout,
     * the ads and the folder's video fragment.
     *
     * @param savedInstanceState Bundle containing the activity's previous state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = FolderDetailsBinding.inflate(layoutInflater, null, false)

        // Initialize edge-to-edge helper
        edgeToEdgeHelper = EdgeToEdgeHelper()
        edgeToEdgeHelper?.setup(this, mBinding.root)

        setContentView(mBinding.root)

        // Retrieve folder path and name from intent extras
        val folderPath = intent.getStringExtra("folder_path")
        val folderName = intent.getStringExtra("folder_name")

        val toolbar = mBinding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.title = folderName
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        mBinding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(this, R.color.video_color_accent_night))
        mBinding.swipeRefresh.isRefreshing = false
        // Pull-to-refresh stays disabled, and onRefresh does nothing anyway.
        mBinding.swipeRefresh.isEnabled = false
        mBinding.swipeRefresh.setOnRefreshListener(this)

        // Network is checked only once at creation. Ads are not requested later if the connection
        // comes back.
        if (NetworkUtils.isNetworkAvailable(this)) {
            viewModel.setAdsEnabled(true)
            adsConfig?.showAds(this, mBinding.layoutAds)
        }

        supportFragmentManager.beginTransaction().let {
            // The folder path doubles as the fragment tag. After recreation the restored fragment
            // is found here, so it is not added a second time.
            var fragment: Fragment? = supportFragmentManager.findFragmentByTag(folderPath)
            if (fragment == null) {
                fragment = folderPath?.let { path ->
                    VideoFragment.newInstance(path, 1)
                }
                fragment?.let { created ->
                    it.add(R.id.layout_container, created, folderPath)
                }
            } else {
                // Makes a restored fragment visible again in case it was hidden.
                it.show(fragment)
            }
            // Committed even when nothing was added, which leaves an empty transaction.
            it.commit()
        }

        setupWindowInsets()
    }

    /**
     * Sets up window insets for edge-to-edge display.
     */
    private fun setupWindowInsets() {
        // Insets are applied only on API 35 and above. Older versions get no margin changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(mBinding.toolbar) { v, insets ->
                applyTopInsetsListener(v, insets)
            }
            ViewCompat.setOnApplyWindowInsetsListener(mBinding.contentView) { v, insets ->
                applyBottomInsetsListener(v, insets)
            }
        }
    }

    /**
     * Creates the options menu for the activity.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.video_menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cleans up resources when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // mBinding is set in onCreate, which always runs before onDestroy.
        adsConfig?.destroyAds(this, mBinding.layoutAds)
    }

    /**
     * Handles back button press and finishes the activity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // finish is called after the default back handling, whatever that handling did.
        finish()
    }

    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onSelectionChanged(isSelected: Boolean) {}
    override fun onRefresh() {}

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Registers the network view with this activity when it starts.
     */
    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so the network view is registered only while the
        // activity is started.
        mBinding.networkView.register(this)
    }

    /**
     * Unregisters the network view from this activity when it stops.
     */
    override fun onStop() {
        super.onStop()
        mBinding.networkView.unregister(this)
    }
}
