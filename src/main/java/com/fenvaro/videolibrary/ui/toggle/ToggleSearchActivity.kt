/*
 * A search screen that reads a search key from its launching intent and hosts a
 * ToggleVideoFragment for it in the layout container. Every edit of the search field is passed to
 * that fragment's searchVideos, and the clear icon is shown only while text is present. On
 * creation it focuses the field and opens the keyboard after a short delay. A banner ad comes from
 * the optional config provider; it is shown in onCreate and destroyed in onDestroy. The floating
 * player is attached only between onStart and onStop.
 */
package com.fenvaro.videolibrary.ui.toggle

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.fenvaro.videoconfig.IVideoConfig
import com.fenvaro.videoconfig.VideoConfigManager
import com.fenvaro.videolibrary.R
import com.fenvaro.videolibrary.ui.ActivityCallback
import com.fenvaro.videolibrary.ui.LibBaseActivity
import com.fenvaro.videolibrary.utils.EdgeToEdgeHelper
import com.fenvaro.videolibrary.utils.ImeUtils
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModel
import com.fenvaro.videolibrary.viewmodel.VideoLibraryViewModelFactory
import com.fenvaro.videostore.viewmodel.VideoStoreViewModel
import com.fenvaro.videostore.viewmodel.VideoStoreViewModelFactory
import databinding.FolderDetailsBinding
import common.NetworkUtils

class ToggleSearchActivity : LibBaseActivity(), ActivityCallback {

    private val TAG = "ToggleSearchActivity"

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ToggleSearchActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Builds the same bare intent as start without launching it, so the caller decides how to
         * launch it; no search_key extra is set, so onCreate falls back to an empty query.
         */
        fun createIntent(context: Context): Intent {
            val intent = Intent(context, ToggleSearchActivity::class.java)
            return intent;
        }
    }

    /**
     * Created on first access through an activity-scoped ViewModelProvider, so the same instance
     * is returned across configuration changes.
     */
    private val libraryViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createLibraryViewModel(this)
    }

    private val storeViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        createStoreViewModel(this)
    }

    private lateinit var binding: FolderDetailsBinding
    private var edgeToEdgeHelper: EdgeToEdgeHelper? = null

    /**
     * Read once when the activity is constructed; if no provider or config exists, the banner show
     * and destroy calls are skipped.
     */
    private var adConfig: IVideoConfig? = VideoConfigManager.getProvider()?.getConfig()

    override fun onLoadingChanged(loading: Boolean) {

    }

    override fun onRefresh() {
        super.onRefresh()
    }

    override fun onEmptyChanged(isEmpty: Boolean) {

    }

    override fun onItemAction(messageRes: Int, title: String, contentText: String) {
        super.onItemAction(messageRes, title, contentText)
    }

    override fun onSearchKeyChanged(searchKey: String) {
        super.onSearchKeyChanged(searchKey)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent; setContentView below attaches the root after the edge-to-edge
        // helper has been applied to it.
        binding = FolderDetailsBinding.inflate(layoutInflater, null, false)
        edgeToEdgeHelper = EdgeToEdgeHelper(0).also { helper ->
            helper.applyTo(this, binding.root)
        }
        setContentView(binding.root)
        ImeUtils.adjustForWindow(this.window)
        setSupportActionBar(binding.toolbar)
        binding.refreshLayout.isEnabled = false

        supportActionBar?.title = getString(R.string.fenvaro_search)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Records the network state only once, at creation time.
        libraryViewModel.setNetworkAvailable(NetworkUtils.isNetworkAvailable(this))

        // A null intent or missing extra gives an empty string, which then serves as both the
        // fragment tag and the initial query.
        val searchKey = intent?.getStringExtra("search_key") ?: ""

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Reuses a fragment already registered under this tag, so recreation keeps the existing
        // instance; otherwise it builds a new one with the key.
        val fragment =
            supportFragmentManager.findFragmentByTag(searchKey) ?: ToggleVideoFragment.newInstance(
                searchKey, 2
            )

        // Replace leaves only this fragment in the container and registers it under the search key
        // as its tag.
        fragmentTransaction.replace(R.id.layout_container, fragment, searchKey)
        fragmentTransaction.commit()

        binding.etSearch.requestFocus()
        binding.etSearch.selectAll()
        binding.etSearch.getCustomSelectionActionModeCallback()

        // Opens the keyboard 150 ms after onCreate runs instead of immediately.
        binding.etSearch.postDelayed({
            showKeyboard()
        }, 150)

        binding.layoutSearch.visibility = View.VISIBLE
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every change. Typing "cat" shows the clear icon and calls
            // searchVideos("cat"); clearing the field hides the icon and calls searchVideos("").
            override fun afterTextChanged(s: Editable?) {
                binding.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE

                if (fragment is ToggleVideoFragment) {
                    fragment.searchVideos(if (s.isNullOrEmpty()) "" else s.toString())
                }
            }
        })

        binding.ivClear.setOnClickListener { clearSearch() }

        adConfig?.showBannerAd(this, binding.layoutAds)
    }

    private fun showKeyboard() {
        ImeUtils.showKeyboard(binding.etSearch)
    }

    /**
     * Clearing the text triggers afterTextChanged, which hides the clear icon and searches with an
     * empty key.
     */
    private fun clearSearch() {
        binding.etSearch.text?.clear()
    }

    /**
     * Clears any existing items before delegating, so this screen shows no menu entries of its
     * own.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.clear()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        adConfig?.destroyBannerAd(this, binding.layoutAds)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Paired with detach in onStop, so the floating player is bound only while the activity is
     * visible.
     */
    override fun onStart() {
        super.onStart()
        binding.floatingPlayerView.attach(this)
    }

    override fun onStop() {
        super.onStop()
        binding.floatingPlayerView.detach(this)
    }

    /**
     * Called only by the lazy delegate above; the factory receives the application.
     */
    private fun createLibraryViewModel(activity: ToggleSearchActivity): VideoLibraryViewModel {
        val application = activity.application
        val factory = VideoLibraryViewModelFactory(application)
        return ViewModelProvider(activity, factory).get(VideoLibraryViewModel::class.java)
    }

    private fun createStoreViewModel(activity: ToggleSearchActivity): VideoStoreViewModel {
        val application = activity.application
        val factory = VideoStoreViewModelFactory(application)
        return ViewModelProvider(activity, factory).get(VideoStoreViewModel::class.java)
    }

}
