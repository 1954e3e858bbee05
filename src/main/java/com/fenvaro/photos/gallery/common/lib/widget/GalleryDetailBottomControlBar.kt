/*
 * Bottom bar for a gallery detail screen that adds favorite, recover, decrypt and screen-flip
 * buttons to the inherited share, edit and more controls. Each button forwards its click to
 * mCallback and does nothing when no callback is set. The mRecycled and mPrivated setters switch
 * the bar into a reduced mode by hiding inherited layouts. The screen-flip button is shown only if
 * inflation finishes while the device is in landscape.
 */
package com.fenvaro.photos.gallery.common.lib.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.simple.widget.DetailBottomControlBar

open class GalleryDetailBottomControlBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
    DetailBottomControlBar(context, attrs, defStyleAttr) {
    private val favoriteLayout: ViewGroup
    private val favoriteIcon: View
    private val recoverLayout: ViewGroup
    private val decryptLayout: ViewGroup

    private val screenFlipLayout: ViewGroup
    private val screenFlipIcon: ImageView

    /**
     * Setting this also updates the icon's selected state, so the drawn icon always matches the
     * stored flag.
     */
    var mFavorited: Boolean = false
        set(value) {
            field = value
            favoriteIcon.isSelected = value
        }

    /**
     * Only true changes the views: recover is shown, and favorite, share, edit and more are
     * hidden. Setting false afterwards restores none of them.
     */
    var mRecycled: Boolean = false
        set(value) {
            field = value
            if (value) {
                recoverLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
                mMoreLayout.visibility = View.GONE
            }
        }

    /**
     * The fields are non-null and looked up here, so the layout from getLayoutID must already be
     * inflated when this block runs.
     */
    init {
        favoriteLayout = findViewById(R.id.bottom_control_favorite)
        favoriteIcon = findViewById(R.id.bottom_control_favorite_icon)
        recoverLayout = findViewById(R.id.bottom_control_recover)
        decryptLayout = findViewById(R.id.bottom_control_decrypt)
        screenFlipLayout = findViewById(R.id.screen_flip_layout)
        screenFlipIcon = findViewById(R.id.screen_flip_icon)
        favoriteLayout.setOnClickListener {
            onFavoriteClick(it)
        }
        recoverLayout.setOnClickListener {
            onRecoverClick(it)
        }
        decryptLayout.setOnClickListener {
            onDecryptClick(it)
        }
        screenFlipLayout.setOnClickListener {
            onScreenFlipClick(it)
        }
    }


    protected fun onFavoriteClick(view: View) {
        // The toggle goes through the setter so the icon updates before the new state is reported.
        // For example, false becomes true and onFavoriteClick(true) is sent.
        mFavorited = !mFavorited
        mCallback?.onFavoriteClick(mFavorited)
    }


    protected fun onRecoverClick(view: View) {
        mCallback?.onRecoverClick()
    }

    protected fun onDecryptClick(view: View) {
        mCallback?.onDecryptClick()
    }

    protected fun onScreenFlipClick(view: View) {
        mCallback?.onScreenFlipClick()
    }

    /**
     * Works like mRecycled, but shows decrypt and leaves the more layout as it was. Setting false
     * changes nothing.
     */
    var mPrivated: Boolean = false
        set(value) {
            field = value
            if (value) {
                decryptLayout.visibility = View.VISIBLE
                favoriteLayout.visibility = View.GONE
                mShareLayout.visibility = View.GONE
                mEditLayout.visibility = View.GONE
            }
        }

    private fun setEditAdIconVisible(visible: Boolean) {
        mEditAdIcon.visibility = if (visible) VISIBLE else GONE
    }

    override fun getLayoutID(): Int {
        return R.layout.view_gallery_detail_bottom_control_bar
    }


    fun updateEditAdIcon(isAd: Boolean) {
        // The change is deferred with post so it runs on the UI thread after any work already
        // queued for the icon.
        mEditAdIcon.post {
            setEditAdIconVisible(isAd)
        }
    }

    fun setRotationLockIcon() {
        screenFlipIcon.setImageResource(R.drawable.ic_nav_rotation_lock)
    }

    fun setRotateDrawable(rotateDrawable: Drawable) {
        screenFlipIcon.setImageDrawable(rotateDrawable)
    }

    fun setUnLockDrawable(unLockDrawable: Drawable) {
        screenFlipIcon.setImageDrawable(unLockDrawable)
    }

    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    fun hideEditLayout() {
        mEditLayout.visibility = View.GONE
    }

    fun hideScreenFlipLayout() {
        screenFlipLayout.visibility = View.GONE
    }

    fun showEditLayout() {
        mEditLayout.visibility = View.VISIBLE
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // This is checked once per inflation, so a later orientation change does not toggle the
        // layout from here.
        screenFlipLayout.visibility = if (isLandscape(context)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
