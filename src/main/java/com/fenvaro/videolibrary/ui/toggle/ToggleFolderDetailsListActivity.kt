/*
 * Shows the videos of a single folder. A caller launches it through start with the folder path and
 * name as extras, and onCreate reads them back, sets the title and adds or reshows a
 * ToggleVideoFragment in layout_container, tagged with the path. When the network is available,
 * ads are enabled in the view model and loaded into layoutAds, then released in onDestroy. On
 * Android 15 and newer, insets listeners move the title and the bottom view clear of the system
 * bars. actionView is attached in onStart and detached in onStop.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.ActivityCallback
import com.fenvaro.videolibrary.ui.LibBaseActivity
import com.fenvaro.videolibrary.utils.EdgeToEdgeHelper
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import common.NetworkUtils
import databinding.ActivityToggleFolderDetailsListBinding

class ToggleFolderDetailsListActivity : LibBaseActivity(), SwipeRefreshLayout.OnRefreshListener,
    ActivityCallback {

    private lateinit var mBinding: ActivityToggleFolderDetailsListBinding
    /**
     * Built on first access with a factory that takes the application. onCreate reaches it only
     * when the network is available.
     */
    private val viewModel by lazy {
        val application = this.application
        val viewModelFactory = VideoLibraryViewModelFactory(application)
        ViewModelProvider(this, viewModelFactory)[VideoLibraryViewModel::class.java]
    }
    private var insetsHelper: EdgeToEdgeHelper? = null

    /**
     * Read once when the activity object is constructed. If no provider is registered this stays
     * null, and the safe calls in onCreate and onDestroy then skip loading and destroying ads.
     */
    private var videoConfig: IVideoConfig? = VideoConfigManager.getProvider()?.getVideoConfig()

    companion object {

        @JvmStatic
        fun start(context: Context, folderPath: String, folderName: String) {
            val intent = Intent(context, ToggleFolderDetailsListActivity::class.java)
            intent.putExtra("folder_path", folderPath)
            intent.putExtra("folder_name", folderName)
            context.startActivity(intent)
        }
    }

    private val TAG = "FolderDetailsListActivity"

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, and handed to the insets helper before it becomes the content
        // view.
        mBinding = ActivityToggleFolderDetailsListBinding.inflate(layoutInflater, null, false)
        insetsHelper = EdgeToEdgeHelper()
        insetsHelper?.attach(this, mBinding.root)
        setContentView(mBinding.root)
        val folderPath = intent.getStringExtra("folder_path")
        val folderName = intent.getStringExtra("folder_name")
        mBinding.backView.setOnClickListener { finish() }
        mBinding.titleView.text = folderName
        mBinding.refreshLayout.setColorSchemeColors(
            ContextCompat.getColor(
                this,
                R.color.video_color_accent_night
            )
        )
        mBinding.refreshLayout.isRefreshing = false
        // With the layout disabled the swipe gesture does nothing, so the registered listener is
        // not reached by swiping.
        mBinding.refreshLayout.isEnabled = false
        mBinding.refreshLayout.setOnRefreshListener(this)
        if (NetworkUtils.isNetworkAvailable(this)) {
            viewModel.setAdsEnabled(true)
            videoConfig?.loadAds(this, mBinding.layoutAds)
        }
        val fragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // The fragment tag is the folder path. After the activity is recreated, the fragment
        // manager may already hold a fragment under that tag, and it is shown rather than added a
        // second time. If folderPath is null, no fragment is created and an empty transaction is
        // committed.
        var fragment = fragmentManager.findFragmentByTag(folderPath)
        if (fragment == null) {
            fragment = folderPath?.let { ToggleVideoFragment.newInstance(it, 1) }
            if (fragment != null) {
                transaction.add(R.id.layout_container, fragment, folderPath)
            }
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        applyWindowInsetsListeners()
    }

    // From Android 15 the layout is drawn edge-to-edge, so keep the title and the bottom view clear of the system bars.
    private fun applyWindowInsetsListeners() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // Each listener sets one margin from the system-bar insets. For example, a top inset
            // of 24 px gives titleView a topMargin of 24. Returning CONSUMED stops these insets
            // from reaching the view's children.
            ViewCompat.setOnApplyWindowInsetsListener(mBinding.titleView) { v, windowInsets ->
                applyTopMargin(v, windowInsets)
            }
            ViewCompat.setOnApplyWindowInsetsListener(mBinding.bottomView) { v, windowInsets ->
                applyBottomInsets(
                    v,
                    windowInsets
                )
            }
        }
    }

    private fun applyTopMargin(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = insets.top
        }
        return WindowInsetsCompat.CONSUMED
    }

    private fun applyBottomInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            bottomMargin = insets.bottom
        }
        return WindowInsetsCompat.CONSUMED
    }

    override fun onItemClicked(position: Int, id: String, bucketName: String) {
        super.onItemClicked(position, id, bucketName)
    }

    override fun onFolderSelected(path: String) {
        super.onFolderSelected(path)
    }

    override fun onToggleChanged(enable: Boolean) {
    }

    override fun onSelectionChanged(selected: Boolean) {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.video_menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onRefresh() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // mBinding is set in onCreate, so it is initialised by the time onDestroy runs, and the
        // same layoutAds container passed to loadAds is passed here.
        videoConfig?.destroyAds(this, mBinding.layoutAds)
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onResume() {
        super.onResume()

    }

    override fun onStart() {
        super.onStart()
        // This call is paired with detach in onStop, so actionView is attached only between
        // onStart and onStop.
        mBinding.actionView.attach(this)

    }

    override fun onStop() {
        super.onStop()
        mBinding.actionView.detach(this)

    }
}
