/*
 * Shows a horizontal RecyclerView strip of video frame thumbnails sampled at evenly spaced times,
 * with a blank item at each end half the view wide. loadThumbnails fills the thumbnails list and
 * notifies the adapter, while the adapter itself is created on the first layout, after the item
 * and padding widths are derived from the view's own width. Each Thumbnail is passed to Glide as
 * the load model, with a cache key built from its URI and time.
 */
package com.fenvaro.photos.gallery.simple.widget.video.frame

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.fenvaro.photos.gallery.simple.R
import com.fenvaro.photos.gallery.simple.ext.isPad

import utils.ScreenUtils

class VideoThumbnailView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var thumbCount: Int = 0
    /**
     * Until onLayout assigns it, a zero value is replaced by half the screen height on a pad or
     * half the screen width otherwise.
     */
    var mHalfScreenWidth: Int = 0
        get() {
            if (field == 0) {
                field = if (context.isPad()) ScreenUtils.getScreenHeight() / 2 else ScreenUtils.getScreenWidth() / 2
            }
            return field
        }
    /**
     * Fallback matches onLayout's ratio: a sixteenth of screen height on a pad, an eighth of
     * screen width otherwise.
     */
    var mItemWidth: Int = 0
        get() {
            if (field == 0) {
                field = if (context.isPad()) ScreenUtils.getScreenHeight() / 16 else ScreenUtils.getScreenWidth() / 8
            }
            return field
        }
    private var uri: Uri? = null
    var mItemWidthChangeListener: ItemWidthChangeListener? = null
    /**
     * True until the first layout, which sizes items and creates the adapter exactly once.
     */
    private var needsLayout = false
    /**
     * Shared with the adapter by reference, so loadThumbnails changes what the adapter shows in
     * place.
     */
    private val thumbnails = mutableListOf<Thumbnail>()

    interface ItemWidthChangeListener {
        fun onItemWidthChanged(count: Int, itemWidth: Int)
    }

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        needsLayout = true
    }

    fun loadThumbnails(
        uri: Uri,
        startTimeUs: Long,
        endTimeUs: Long,
        count: Int
    ) {
        // The same URI string returns early, so a new time range or count for that URI is ignored;
        // a first call compares against null and proceeds.
        if (uri.toString().equals(this.uri?.toString())) {
            return
        }
        this.uri = uri
        thumbCount = count
        thumbnails.clear()
        for (i in 0 until count) {
            // Sample times are evenly spaced from startTimeUs towards endTimeUs. With count
            // 4, start 0 and end 8,000,000 they are 0, 2,000,000, 4,000,000 and 6,000,000. A count
            // of 0 leaves only the two padding items.
            val span = (endTimeUs - startTimeUs) * (i * 1.0f / count)
            thumbnails.add(Thumbnail(uri, span.toLong() + startTimeUs))
        }
        // 在开始添加一个空白
        thumbnails.add(0, Thumbnail(Uri.EMPTY, 0))
        // 在结尾处再添加一个空白
        thumbnails.add(Thumbnail(Uri.EMPTY, endTimeUs))
        // Before the first layout the adapter is null; the filled list is picked up when onLayout
        // creates it.
        adapter?.notifyDataSetChanged()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // For a 1080-pixel-wide phone view, half is 540 and items are 540/4 = 135; a pad uses
        // 540/8 = 67.
        if (needsLayout) {
            this.mHalfScreenWidth = (r - l) / 2
            this.mItemWidth = if (context.isPad()) mHalfScreenWidth / 8 else mHalfScreenWidth / 4
            // An existing adapter keeps its earlier widths, since they are only set here on
            // creation.
            if (adapter == null) {
                // 适配器为空则创建它
                adapter = VideoThumbAdapter(context, thumbnails)
                // 设置适配器的缩略子项宽度
                (adapter as VideoThumbAdapter).apply {
                    halfScreenWidth = mHalfScreenWidth
                    itemWidth = mItemWidth
                }
            }
            needsLayout = false
            // 通知监听器缩略图的宽度发生了变化
            mItemWidthChangeListener?.onItemWidthChanged(thumbCount, mItemWidth)
        }
    }

    class VideoThumbAdapter(
        context: Context,
        private val dataList: List<Thumbnail>
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var halfScreenWidth = 0
        var itemWidth = 0
        private val inflater = LayoutInflater.from(context)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = dataList[position]
            when (holder) {
                is ThumbViewHolder -> {
                    holder.bind(item)
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return if (viewType == VIEW_TYPE_THUMB) {
                ThumbViewHolder(
                    inflater.inflate(R.layout.holder_video_thumb, parent, false),
                    itemWidth
                )
            } else {
                // Blank items are half the view wide and one item width high; the layout params
                // are changed in place.
                val itemView = inflater.inflate(R.layout.holder_video_empty, parent, false)
                val params = itemView.layoutParams
                params.height = itemWidth
                params.width = halfScreenWidth
                EmptyViewHolder(itemView)
            }
        }

        override fun getItemCount() = dataList.size

        override fun getItemViewType(position: Int): Int {
            // Blank items are recognized by comparing the URI string with Uri.EMPTY.
            return if (dataList[position].mUri.toString().equals(Uri.EMPTY.toString())) {
                VIEW_TYPE_EMPTY
            } else {
                VIEW_TYPE_THUMB
            }
        }

        companion object {
            const val VIEW_TYPE_THUMB = 0
            const val VIEW_TYPE_EMPTY = 1
        }

        class ThumbViewHolder(
            itemView: View,
            width: Int
        ) : RecyclerView.ViewHolder(itemView) {
            val thumbView: AppCompatImageView = itemView.findViewById(R.id.video_thumb)

            init {
                val params = thumbView.layoutParams
                // A width of zero leaves the size from the holder layout.
                if (width > 0) {
                    params.width = width
                    params.height = width
                    thumbView.layoutParams = params
                }
            }

            fun bind(thumbnail: Thumbnail) {
                Glide.with(thumbView)
                    .asBitmap()
                    .load(thumbnail)
                    .signature(ObjectKey(thumbnail.mUri.toString() + "_" + thumbnail.currentThumbTimeUs))
                    .placeholder(ColorDrawable(Color.parseColor("#474747")))
                    .into(thumbView)
            }
        }

        class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }
}
