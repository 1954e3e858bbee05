/*
 * Search screen that shows a VideoFragment and keeps it in sync with the text typed into the
 * search field. onCreate inflates the layout, sets up the toolbar, keyboard and ads, then finds or
 * creates the fragment under the tag of the intent's "search_key". A TextWatcher sends every edit
 * on to that fragment, and the clear button only empties the field, so the watcher also handles
 * clearing. mBinding is set in onCreate and read by the lifecycle callbacks and the inset
 * handlers, so all of them depend on onCreate having run first.
 */
package com.fenvaro.videolibrary.ui.search

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.ActivityCallback
import com.fenvaro.videolibrary.ui.LibBaseActivity
import com.fenvaro.videolibrary.ui.video.VideoFragment
import com.fenvaro.videolibrary.utils.EdgeToEdgeHelper
import com.fenvaro.videolibrary.utils.ImeUtils
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import com.fenvaro.videostore.viewmodel.VideoStoreViewModel
import com.fenvaro.videostore.viewmodel.VideoStoreViewModelFactory
import databinding.FolderDetailsBinding
import util.NetworkUtils

/**
 * Search screen that hosts a [VideoFragment] in `R.id.layout_container`
 * and filters it by the text typed into the search field.
 */
class SearchActivity : LibBaseActivity(), ActivityCallback {
    val tag = "SearchActivity"
    /**
     * Created on first access, which is the call in onCreate. ViewModelProvider ties the instance
     * to this activity's ViewModelStore, so the same instance is returned after the activity is
     * recreated.
     */
    private val videoLibraryViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createLibraryViewModel(this)
    }

    private val videoStoreViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createVideoStoreViewModel(this)
    }

    /**
     * When configFactory() or createVideoConfig() returns null, the safe calls in onCreate and
     * onDestroy skip loading and destroying ads.
     */
    private var videoConfig: IVideoConfig? = VideoConfigManager.configFactory()?.createVideoConfig()
    private var edgeToEdgeHelper: EdgeToEdgeHelper? = null
    lateinit var   mBinding: FolderDetailsBinding

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onRefresh() {
        super.onRefresh()
    }

    override fun onEmptyChanged(isEmpty: Boolean) {
    }

    /**
     * Finishes the activity directly and does not call super.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FolderDetailsBinding.inflate(layoutInflater, null, false).also {
            mBinding = it
        }
        // The helper is enabled with the root view before setContentView attaches that view to the
        // window.
        edgeToEdgeHelper = EdgeToEdgeHelper().also { it.enable(this, binding.root) }
        setContentView(binding.root)
        ImeUtils.configureWindow(window)
        setSupportActionBar(binding.toolbar)
        // Disables the layout's refresh gesture for this screen.
        binding.refreshLayout.isEnabled = false
        supportActionBar?.title = getString(R.string.fenvaro_search)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Connectivity is read only once, when the screen is created, and nothing in this class
        // updates it later.
        videoLibraryViewModel.setNetworkConnected(NetworkUtils.isNetworkConnected(this))
        // A null intent or a missing extra gives "". That value is both the fragment tag and the
        // fragment's first search key.
        val searchKey = intent?.getStringExtra("search_key").orEmpty()
        val transaction = supportFragmentManager.beginTransaction()
        // After recreation the fragment manager may already hold a fragment under this tag, and it
        // is reused. A new instance is created only when none is found.
        var fragment = supportFragmentManager.findFragmentByTag(searchKey)
        if (fragment == null) {
            fragment = VideoFragment.newInstance(searchKey, 2)
        }
        transaction.D(R.id.layout_container, fragment, searchKey)
        transaction.q()
        binding.etSearch.apply {
            requestFocus()
            selectAll()
            customSelectionActionModeCallback

            // The keyboard request is posted to run 150 ms later, after the field has taken focus
            // and selected its text.
            postDelayed({
                focusSearchField()
            }, 150)
            binding.layoutSearch.visibility = View.VISIBLE
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Runs after every edit. The clear icon is hidden when the text is empty, and the
                // fragment gets the text, or "" for null or empty text. For example, typing "ab"
                // and then deleting both characters sends "a", "ab", "a" and "". A found fragment
                // that is not a VideoFragment fails the cast and receives no updates.
                override fun afterTextChanged(s: Editable?) {

                    binding.ivClear.visibility =
                        if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
                    (fragment as? VideoFragment)?.updateSearchKey(
                        if (s.isNullOrEmpty()) "" else s.toString()
                    )
                }
            })
        }
        // Clearing the text triggers afterTextChanged, which hides this icon and sends "" to the
        // fragment.
        binding.ivClear.setOnClickListener {
            clearSearchText()

        }
        // Ads are loaded into layoutAds here and released from the same container in onDestroy.
        videoConfig?.loadAds(this, binding.layoutAds)
        applyWindowInsetsListeners()
    }


    private fun applyWindowInsetsListeners() {
        // Inset listeners are installed only on API level 35 and above. Below that, the toolbar
        // and content margins come only from the layout.
        if (Build.VERSION.SDK_INT >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(mBinding.toolbar, ::applyTopInsets)
            ViewCompat.setOnApplyWindowInsetsListener(mBinding.layoutContent, ::applyBottomInsets)
        }
    }



    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Removes all menu items before delegating to super.
        menu?.clear()
        return super.onCreateOptionsMenu(menu)
    }

    private fun focusSearchField() {
        ImeUtils.showKeyboard(mBinding.etSearch)
    }

    private fun clearSearchText() {
        mBinding.etSearch.text?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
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
        // Attaching in onStart and detaching in onStop keeps lifecycleView attached only while the
        // activity is visible.
        mBinding.lifecycleView.attach(this)
    }

    override fun onStop() {
        super.onStop()
        mBinding.lifecycleView.detach(this)
    }

    override fun onShowMessage(code: Int, title: String, message: String) {
        super.onShowMessage(code, title, message)
    }

    override fun onShowError(message: String) {
        super.onShowError(message)
    }

    companion object {
        private fun createLibraryViewModel(
            activity: SearchActivity
        ): VideoLibraryViewModel {
            val factory = VideoLibraryViewModelFactory(activity.application)
            return ViewModelProvider(activity, factory)[VideoLibraryViewModel::class.java]
        }

        private fun createVideoStoreViewModel(
            activity: SearchActivity
        ): VideoStoreViewModel {
            val factory = VideoStoreViewModelFactory(activity.application)
            return ViewModelProvider(activity, factory)[VideoStoreViewModel::class.java]
        }

        private fun applyTopInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            return applyTopMargin(view, windowInsets)
        }

        private fun applyBottomInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            return applyBottomMargin(view, windowInsets)
        }

        /**
         * Sets the top margin to the system bars' top inset, so a 63 px status bar gives topMargin
         * 63. The view's layout params must be MarginLayoutParams, or the cast throws. Returning
         * CONSUMED stops the insets from reaching child views.
         */
        private fun applyTopMargin(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            var insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            var params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            v.layoutParams = params
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * Same approach as applyTopMargin, but sets the bottom margin to the system bars' bottom
         * inset, such as the navigation bar height.
         */
        private fun applyBottomMargin(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
            var insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            var params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = insets.bottom
            v.layoutParams = params
            return WindowInsetsCompat.CONSUMED
        }

        /**
         * The intent has no "search_key" extra, so the screen opens with an empty key. start()
         * launches the same kind of intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SearchActivity::class.java)
        }

        fun start(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }
    }
}
