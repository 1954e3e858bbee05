/*
 * Hosts a child selection list and receives its picks through SelectItemCallback, keeping them in
 * tap order in picked. Each change updates the count label and enables OK once the minimum is
 * reached. finishWithResult hands the picks to any registered CGalleryCallbacks callback and sets
 * them as the activity result. It then closes the activity unless told not to. The arguments come
 * from newInstance, and args throws when none were set.
 */
package com.fenvaro.photos.gallery.common.ui.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import callback.CGalleryCallbacks
import com.fenvaro.photos.gallery.common.R
import com.fenvaro.photos.gallery.data.bean.MediaItem

/**
 * The CGallery media picker: a grid of the device's media of the asked type, at most maxCount
 * picked, at least minCount to finish (one pick finishes a single pick). The pick goes back as
 * "key-select-uris", "key-select-paths" and "key-select-media-types", and to the host app's
 * CGalleryCallbacks; with finish the picker then closes.
 */
class CGallerySelectFragment : Fragment(), SelectItemCallback {

    /**
     * Picks in tap order; onSelect ignores duplicates.
     */
    private val picked = mutableListOf<MediaItem>()
    private lateinit var countView: TextView
    private lateinit var okButton: Button

    private val args: Bundle
        get() = requireArguments()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_cgallery_select, container, false)
        countView = view.findViewById(R.id.select_count)
        okButton = view.findViewById(R.id.select_ok)
        view.findViewById<View>(R.id.select_back).setOnClickListener { activity?.onBackPressed() }
        okButton.setOnClickListener { finishWithResult() }
        if (savedInstanceState == null) {
            // The child list is added only on first creation and receives the same maximum count.
            childFragmentManager.beginTransaction()
                .add(
                    R.id.select_list_container,
                    CGallerySelectListFragment.create(args.getInt(ARG_MEDIA_TYPE), null, args.getInt(ARG_MAX))
                )
                .commit()
        }
        // Runs before the view is returned so OK starts disabled until enough items are picked.
        updateCount()
        return view
    }

    override fun getSelectedList(): List<MediaItem> = picked

    override fun onSelect(mediaItem: MediaItem) {
        if (!picked.contains(mediaItem)) picked.add(mediaItem)
        updateCount()
        // For a single-uri pick the first selection finishes at once, whatever the minimum is.
        if (args.getBoolean(ARG_SINGLE_URI)) finishWithResult()
    }

    override fun onDeselect(mediaItem: MediaItem) {
        picked.remove(mediaItem)
        updateCount()
    }

    private fun updateCount() {
        countView.text = getString(R.string.other_project_music_eq_selected_s, picked.size.toString())
        // The minimum is at least 1: a min of 0 or 1 needs one pick, and a min of 3 needs three.
        okButton.isEnabled = picked.size >= args.getInt(ARG_MIN).coerceAtLeast(1)
    }

    private fun finishWithResult() {
        val activity = activity ?: return
        val uris = ArrayList<Uri>(picked.map { it.uri })
        // A missing path or mime type becomes an empty string, which keeps the three lists aligned
        // by index.
        val paths = ArrayList(picked.map { it.path ?: "" })
        val types = ArrayList(picked.map { it.mimeType ?: "" })
        // The host callback runs before the result is set, and is skipped when no provider or
        // callback is registered.
        CGalleryCallbacks.provider?.getCGalleryCallback()
            ?.onMediaSelected(activity, uris, paths, types, args.getBundle(ARG_BUNDLE))
        val data = Intent()
            .putParcelableArrayListExtra("key-select-uris", uris)
            .putStringArrayListExtra("key-select-paths", paths)
            .putStringArrayListExtra("key-select-media-types", types)
        // A single pick is also set as the intent's data for callers that read getData.
        if (uris.size == 1) data.data = uris[0]
        activity.setResult(Activity.RESULT_OK, data)
        // When the flag is absent the activity finishes.
        if (args.getBoolean(ARG_FINISH, true)) activity.finish()
    }

    companion object {
        private const val ARG_MAX = "max"
        private const val ARG_MIN = "min"
        private const val ARG_MEDIA_TYPE = "media_type"
        private const val ARG_SINGLE_URI = "single_uri"
        private const val ARG_FINISH = "finish"
        private const val ARG_BUNDLE = "bundle"

        /** bgType, selectType, collage and 4K are the caller's; the picker shows the light grid for all. */
        @JvmStatic
        fun newInstance(
            bgType: Int, maxCount: Int, minCount: Int, selectType: Int, mediaType: Int, isCollage: Boolean,
            isSelectSingleUri: Boolean, containVideo4K: Boolean, isFinishActivity: Boolean, selectBundle: Bundle?
        ) = CGallerySelectFragment().apply {
            // Only these six values reach the fragment; the remaining parameters are not stored.
            arguments = Bundle().apply {
                putInt(ARG_MAX, maxCount)
                putInt(ARG_MIN, minCount)
                putInt(ARG_MEDIA_TYPE, mediaType)
                putBoolean(ARG_SINGLE_URI, isSelectSingleUri)
                putBoolean(ARG_FINISH, isFinishActivity)
                putBundle(ARG_BUNDLE, selectBundle)
            }
        }
    }
}
