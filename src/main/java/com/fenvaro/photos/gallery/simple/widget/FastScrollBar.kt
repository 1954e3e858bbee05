/*
 * Shows a fast-scroll thumb with a date view at the right edge, plus year labels spread along the
 * track, for a RecyclerView of timeline items. initScrollBarTrack must run before any other call,
 * because the track, thumb and date views are lateinit. submitItems rebuilds per-year index and
 * count maps and places labels; placement waits for onLayout while the view has no height. Each
 * label is added in a posted addYearLabel call, which resolves collisions with the previous label.
 * syncScrollPosition moves the thumb and date view by the RecyclerView's scroll fraction and shows
 * the date of the item under the thumb.
 */
package com.fenvaro.photos.gallery.simple.widget

import com.fenvaro.photos.gallery.simple.ext.*
import adapters.MediaAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenvaro.photos.gallery.data.bean.TimeLineChildItem
import com.fenvaro.photos.gallery.simple.R
import kotlin.jvm.JvmOverloads
import utils.DisplayUtils

class FastScrollBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private lateinit var mScrollBarTrack: View
    private lateinit var mScrollBar: View
    private lateinit var mData: TextView
    private var recyclerView: RecyclerView? = null
    /**
     * Set when placeLabels runs before the first layout; onLayout then places the labels once and
     * clears it.
     */
    private var needsLabelLayout = false

    // 年份标签的宽度
    private var labelWidth = 0

    // 年份标签的高度
    private var labelHeight = 0

    // 13dp 对应的像素值
    private var dpMargin = 0
    /**
     * Lowest allowed label top, set in onLayout to the height minus the label height minus 45 px;
     * it is 0 until the first layout.
     */
    private var maxLabelTop = 0

    // 第一个年份标签距离顶部的最小距离
    private var firstMinMarginTop = 0

    /**
     * All media items currently shown.
     */
    private val items = mutableListOf<TimeLineChildItem>()
    /**
     * Maps each year to the index of its first item, in order of first appearance, since
     * mutableMapOf keeps insertion order.
     */
    private val firstIndexByYear = mutableMapOf<String, Int>()
    /**
     * Maps each year to a running item count, filled in submitItems.
     */
    private val countByYear = mutableMapOf<String, Int>()
    /**
     * Year labels currently placed, in placement order; the last one is the neighbour checked for
     * overlap.
     */
    private val labelViews = mutableListOf<TextView>()
    private var firstYear: String? = "0"
    private var lastYear: String? = "0"

    /**
     * 用于调整标签在X轴上的偏移位置（单位：px）
     * labelMarginStart = 0 时 标签贴合快速滚动栏
     */
    private var labelMarginStart = 10

    fun initScrollBarTrack() {
        val inflater = LayoutInflater.from(context)
        mScrollBarTrack = inflater.inflate(R.layout.cgallery_scroll_view, null)
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.END
        mScrollBarTrack.layoutParams = layoutParams
        mScrollBar = mScrollBarTrack.findViewById(R.id.scrollbar)
        mData = mScrollBarTrack.findViewById(R.id.scroll_data)
        // 禁用滚动条
        mScrollBarTrack.isEnabled = false
        mScrollBarTrack.elevation = 5F
        addView(mScrollBarTrack)

        // Padding is given in raw pixels, not dp.
        setPadding(0, 20, 0, 20)

        labelHeight = resources.getDimensionPixelSize(R.dimen.scroll_label_height)
        labelWidth = resources.getDimensionPixelSize(R.dimen.scroll_label_width)
        dpMargin = DisplayUtils.dpToPx(context, 13)
        labelMarginStart = resources.getDimensionPixelSize(R.dimen.scroll_label_margin_start)
        firstMinMarginTop =
            resources.getDimensionPixelSize(R.dimen.scroll_label_first_min_margin_top)
    }

    /**
     * With an empty list only the maps and items are cleared; old labels and the date text stay as
     * they were.
     */
    fun submitItems(newItems: List<TimeLineChildItem>) {
        items.clear()
        firstIndexByYear.clear()
        countByYear.clear()
        items.addAll(newItems)
        if (items.isNotEmpty()) {
            //  1.构建年份映射（记录每个年份的首次出现位置）
            var count = 0
            for ((index, item) in items.withIndex()) {
                // Items whose year is null are left out of both maps.
                item.getYear()?.let { year ->
                    // 统计年份的素材数量，年份首次出现时重新计数
                    if (!countByYear.containsKey(year)) {
                        // The shared counter resets only when a year is first seen, so a year's
                        // count equals its item total only when its items are contiguous. Example:
                        // years A, A, B give A=2, B=1.
                        count = 0
                    }
                    count++
                    countByYear[year] = count
                    // 仅记录第一次出现的索引
                    if (!firstIndexByYear.containsKey(year)) {
                        firstIndexByYear[year] = index
                    }
                }
            }
            // 记录最后的年份
            lastYear = items[items.lastIndex].getYear()
            // Either year may be null when the item has no year; addYearLabel compares against
            // both.
            firstYear = items[0].getYear()
            // 2.清除旧年份标签
            labelViews.forEach { removeView(it) }
            labelViews.clear()
            // 3.重新放置年份标签
            placeLabels()
            // 4.更新当前日期显示（默认显示第一个项目）
            mData.text = items[0].getDateText()
        }
    }


    private fun placeLabels() {
        // Label positions depend on the laid-out track height, so placement waits for a non-zero
        // height.
        if (height == 0) {
            // 布局尚未完成，稍后重试（避免尺寸未确定导致的位置计算错误）
            needsLabelLayout = true
            return
        }
        firstIndexByYear.forEach { (year, index) ->
            // 计算相对位置比例（0.0-1.0）
            val relativePos = index * 1f / items.size
            // Example: a year first seen at index 250 of 1000 items gets 0.25. The posted calls
            // run in map order, which keeps labelViews.last() the previously placed year.
            post { addYearLabel(relativePos, year) }
        }
        // 将滚动条轨道置于最上层（确保不被标签遮挡）
        removeView(mScrollBarTrack)
        // Re-adding the track makes it the last child, so it draws above the labels, which
        // addYearLabel inserts at index 0.
        addView(mScrollBarTrack)
    }

    /**
     * Adds one year label at the appropriate vertical position.
     */
    private fun addYearLabel(relativePosition: Float, year: String) {
        // Compute raw top margin along the adjusted track height
        var rawTopMargin: Int = if (relativePosition == 0f) {
            // 日期下移
            val startIndex = mData.top
            // The year at position 0 is vertically centred on the date view's current top.
            startIndex + (mData.height - labelHeight) / 2
        } else {
            // Other years map along the thumb's travel, offset by the date view height. Example:
            // track 1000, thumb 100, position 0.25 and date height 40 give 265.
            val trackHeight = mScrollBarTrack.height - mScrollBar.height
            (trackHeight * relativePosition).toInt() + mData.height
        }
        // Clamp between min and max top
        if (year == lastYear && lastYear != firstYear) {
            // The last year, when it differs from the first, is pinned to maxLabelTop; any other
            // label whose bottom comes within 5 px of that spot is dropped.
            rawTopMargin = maxLabelTop
        } else {
            if (maxLabelTop - (rawTopMargin + labelHeight) < 5) {
                // 与底部标签位置的空隙不足
                return
            }
        }
        // This clamp runs after the bottom checks, so it can raise a label but cannot undo them.
        if (rawTopMargin < firstMinMarginTop) {
            rawTopMargin = firstMinMarginTop
        }

        // A label at position 0 skips the overlap check.
        if (labelViews.isNotEmpty() && relativePosition != 0f) {
            val lastLabel = labelViews.last()
            // If this label would start less than 5 px below the previous label's bottom, the year
            // with more items wins. A previous label holding the first year always wins. Years are
            // read back from transitionName, and if either count is missing, both labels are kept.
            if ((rawTopMargin - (((lastLabel.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                    ?: 0) + labelHeight)) < 5
            ) {
                // 标签距离与前面的标签没有间隔
                if (lastLabel.transitionName != firstYear) {
                    val dstCount = countByYear[year]
                    val srcCount = countByYear[lastLabel.transitionName]
                    if (dstCount != null && srcCount != null) {
                        // Here the previous label leaves labelViews, and the new one is appended
                        // in its place.
                        if (dstCount > srcCount) {
                            // 替换原来的标签
                            labelViews.remove(lastLabel)
                        } else {
                            return
                        }
                    }
                } else {
                    return
                }
            }
        }

        // Labels start GONE and appear only through showAllLabels; transitionName stores the year
        // for later overlap lookups.
        val label = AppCompatTextView(context).apply {
            val params = LayoutParams(labelWidth, labelHeight)
            text = year
            setBackgroundResource(R.drawable.view_scroll_label_bg)
            elevation = 4F
            // 设置文字均匀显示在背景内
            gravity = Gravity.CENTER
            setTextColor(Color.BLACK)
            params.topMargin = rawTopMargin
            params.leftMargin = labelMarginStart
            layoutParams = params
            visibility = View.GONE
            transitionName = year
        }

        addView(label, 0)
        labelViews.add(label)
    }

    /**
     * Sets the RecyclerView that the scroll bar is synced with.
     */
    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun getScrollbar(): View {
        return mScrollBar
    }

    /**
     * Updates scroll bar and current date label based on RecyclerView scroll position.
     */
    fun syncScrollPosition() {
        // Does nothing until setRecyclerView has been called.
        val rv = this.recyclerView ?: return
        var rvRange = rv.computeVerticalScrollRange()
        if (rvRange <= 0) {
            rvRange = 0
        }
        val scrollable = rvRange - rv.computeVerticalScrollExtent()
        // Gives the fraction of the scroll travel, or 0 when the content fits. Example: offset
        // 500, range 3000 and extent 1000 give 0.25, which moves the thumb a quarter of the track
        // height minus the thumb height.
        val render = if (scrollable > 0)
            (rv.computeVerticalScrollOffset() * 1.0 / scrollable).toFloat() else 0f
        val scrollRange = mScrollBarTrack.height - mScrollBar.height
        val translateY = render * scrollRange
        mScrollBar.translationY = translateY
        mData.translationY = translateY

        // Update the data view with the current visible item's date string
        val adapter = rv.adapter
        adapter?.let {
            // Picks the child at x 0 level with the thumb's y, which already includes the
            // translation just set.
            rv.findChildViewUnder(
                0f,
                mScrollBar.y
            )?.let { child ->
                val position = rv.getChildAdapterPosition(child)
                // A position outside the item list, including NO_POSITION, gives null through
                // getOrNull and leaves the text unchanged. For a ConcatAdapter the position is
                // used directly as an index into the first adapter's items.
                when (adapter) {
                    is MediaAdapter -> {
                        (adapter.getItems().getOrNull(position) as? TimeLineChildItem)?.let {
                            mData.text = it.getDateText()
                        }
                    }

                    is ConcatAdapter -> {
                        if (adapter.adapters.isNotEmpty()) {
                            val firstAdapter = adapter.adapters[0]
                            if (firstAdapter is MediaAdapter) {
                                (firstAdapter.getItems().getOrNull(position) as? TimeLineChildItem)?.let {
                                    mData.text = it.getDateText()
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    fun showAllLabels() {
        labelViews.forEach { it.visibility = View.VISIBLE }
        mData.visibility = View.VISIBLE
    }

    fun hideAllLabels() {
        labelViews.forEach { it.visibility = View.GONE }
        mData.visibility = View.GONE
    }

    /**
     * INVISIBLE keeps the date view's layout space, unlike hideAllLabels, which uses GONE.
     */
    fun hideDataView() {
        mData.visibility = View.INVISIBLE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // 更新最大顶部边距（高度减去标签高度，避免标签超出底部）
        maxLabelTop = height - labelHeight - 45
        // A placement deferred for lack of height runs here, after maxLabelTop has been updated
        // for the new size.
        if (needsLabelLayout) {
            placeLabels()
            needsLabelLayout = false
        }
    }
}
