/*
 * Binds the four-page guide screen: a pager, the title and text for the current page, one dot per
 * page, the next button and the ad slot with its divider. The layout is always inflated without a
 * parent, so the layout parameters on its root are not applied until it is attached.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.quavitia.tools.filemanager.two.R

/** Binds activity_guide_fm2: the pages, their title and text, the dots, the next button and the banner slot. */
class ActivityGuideBinding private constructor(private val rootView: View) : ViewBinding {
    val viewPager: ViewPager2 = rootView.findViewById(R.id.vp_guide_fm2)
    val titleText: TextView = rootView.findViewById(R.id.tv_guide_title_fm2)
    val contentText: TextView = rootView.findViewById(R.id.tv_guide_content_fm2)
    /**
     * Four dot views, one per guide page.
     */
    val point1: View = rootView.findViewById(R.id.v_guide_point_1_fm2)
    val point2: View = rootView.findViewById(R.id.v_guide_point_2_fm2)
    val point3: View = rootView.findViewById(R.id.v_guide_point_3_fm2)
    val point4: View = rootView.findViewById(R.id.v_guide_point_4_fm2)
    val nextButton: TextView = rootView.findViewById(R.id.btn_guide_next_fm2)
    val adLayout: FrameLayout = rootView.findViewById(R.id.fl_guide_ad_fm2)
    val adDivider: View = rootView.findViewById(R.id.v_guide_ad_divider_fm2)

    override fun getRoot(): View = rootView

    companion object {
        /**
         * Null parent and attach false: the returned root is the layout itself.
         */
        fun inflate(inflater: LayoutInflater) = ActivityGuideBinding(inflater.inflate(R.layout.activity_guide_fm2, null, false))
    }
}
