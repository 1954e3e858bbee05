/*
 * A RecyclerView whose height is capped at 60% of the screen, and which shares touch handling with
 * its parent. Measuring runs the normal RecyclerView pass first and then shrinks the height if
 * needed. The two touch callbacks record where the finger went down. On each move they decide
 * whether the parent may take over the gesture.
 */
package com.fenvaro.ziplib.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class MaxHeightLayout : RecyclerView {

    /**
     * Raw screen Y of the last ACTION_DOWN, shared by both touch callbacks to tell the drag
     * direction.
     */
    var startY = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        e?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = it.rawY
                    // Claims the gesture up front so the parent cannot take it before onTouchEvent
                    // sees the moves.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.onInterceptTouchEvent(e)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, heightSpec)
        val height = measuredHeight
        val width = measuredWidth
        // The cap comes from the whole display height, not the parent's spec; e.g. a 2000 px
        // screen gives 1200, so a measured 1500 becomes 1200 while 800 stays 800.
        val maxHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.6).toInt()
        setMeasuredDimension(width, if (maxHeight > height) height else maxHeight)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        e?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    startY = it.rawY
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // At the top of the list, a downward drag (diff > 0) hands the gesture back to
                    // the parent; an upward drag, or any drag while the list can still scroll up,
                    // keeps it here.
                    if (!canScrollVertically(-1)) {
                        val diff = it.rawY - startY
                        if (diff > 0) {
                            //手指向下滑动
                            parent.requestDisallowInterceptTouchEvent(false)
                        } else {
                            //手指向上滑动
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

}
