/*
 * Builds a time-detail screen with a back-navigating toolbar, a gift view shown only on
 * unpurchased tablets, and a child list fragment in the container. Several TimeDetailData sources
 * feed one shared TimeHeader. Each observer writes its piece into that header and republishes the
 * same instance through timeDetailHeaderData. The header has to exist before the forever observers
 * are attached, because observeForever can deliver a current value at once. Those observers are
 * detached in onDestroy.
 */
package com.fenvaro.photos.gallery.ui.time

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.fenvaro.photos.gallery.common.ui.base.TimeDetailListFragment
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.gallery3.R
import com.google.android.material.appbar.MaterialToolbar
import net.fenvaro.android.xmlparser.widget.view.GiftSwitchView
import app.media.query.TimeItem
import app.gallery.header.TimeHeader
import app.gallery.timedetail.TimeDetailData
import promo.android.sdk.core.AppStateUtils
import promo.android.sdk.core.utils.DeviceUtils

class TimeDetailFragment : Fragment() {
    private lateinit var toolbar: MaterialToolbar
    private lateinit var giftSwitchView: GiftSwitchView
    private lateinit var headerData: TimeHeader

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_time_detail, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        giftSwitchView = view.findViewById(R.id.iv_gift_cover)
        giftSwitchView.bindLifecycle(this.lifecycle)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar.setNavigationIcon(R.mipmap.common_btn_back_black)
        toolbar.setNavigationOnClickListener { activity?.onBackPressed() }
        // The gift view shows only when both conditions hold, so any phone, or a tablet with a
        // purchase, hides it.
        if (DeviceUtils.isTablet(context) && !AppStateUtils.isPurchased()) {
            giftSwitchView.visibility = View.VISIBLE
            AppStateUtils.showGift(activity, giftSwitchView)
        } else {
            giftSwitchView.visibility = View.GONE
        }
        headerData = TimeHeader()
        // This observer is tied to the view lifecycle and updates the index without republishing,
        // so the new index reaches timeDetailHeaderData observers only with the next republish
        // from another source.
        TimeDetailData.timeItemShowingIndex
            .observe(viewLifecycleOwner) {
                headerData.timeItemShowingIndex = it
            }
        // These observers outlive the view and are removed in onDestroy.
        TimeDetailData.subTitle
            .observeForever(titleObserver)
        TimeDetailData.title
            .observeForever(subTitleObserver)
        TimeDetailData.mediaList
            .observeForever(listObserver)
        TimeDetailData.timeItem
            .observeForever(itemObserver)

        // This runs on each view creation and replaces whatever list fragment the container
        // already held.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, TimeDetailListFragment.newInstance())
            .commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // LiveData ignores removal of an observer that was never added, so this is harmless even
        // if onViewCreated never ran.
        val data = TimeDetailData
        data.subTitle.removeObserver(titleObserver)
        data.title.removeObserver(subTitleObserver)
        data.mediaList.removeObserver(listObserver)
        data.timeItem.removeObserver(itemObserver)
    }

    companion object {
        @JvmStatic
        fun create(): TimeDetailFragment {
            return TimeDetailFragment()
        }
    }

    /**
     * This observer is attached to title, so it sets the header title and then republishes the
     * shared header instance.
     */
    private val subTitleObserver = Observer<String> {
        headerData.setTitle(it)
        TimeDetailData.timeDetailHeaderData.value = headerData
    }

    /**
     * This observer is attached to subTitle and writes the header subtitle.
     */
    private val titleObserver = Observer<String> {
        headerData.subTitle = it
        TimeDetailData.timeDetailHeaderData.value = headerData
    }

    private val itemObserver = Observer<TimeItem> {
        headerData.timeItem = it
        TimeDetailData.timeDetailHeaderData.value = headerData
    }

    /**
     * Counts list items by type; items that are neither ImageItem nor VideoItem are not counted.
     */
    private val listObserver = Observer<List<MediaItem>> {
        var imageSize = 0
        var videoSize = 0
        for (mediaItem in it) {
            if (mediaItem is ImageItem) {
                imageSize++
            } else if (mediaItem is VideoItem) {
                videoSize++
            }
        }
        // Tip text: images only, videos only, or both counts.
        if (imageSize != 0 && videoSize == 0) {
            headerData.setTips(getString(R.string.cgallery_album_tips_images, imageSize))
        } else if (imageSize == 0 && videoSize != 0) {
            headerData.setTips(getString(R.string.cgallery_album_tips_videos, videoSize))
        } else {
            headerData.setTips(
                getString(
                    R.string.cgallery_album_tips_all,
                    imageSize,
                    videoSize
                )
            )
        }
        TimeDetailData.timeDetailHeaderData.value = headerData
    }
}
