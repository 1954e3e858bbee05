/*
 * Extension helpers that read a dimension resource as whole pixels, find the adapter position of
 * the RecyclerView child under a touch point, and test whether an adapter holds zero items.
 */
package gallery.common.ui.ext

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import androidx.annotation.Px
import androidx.annotation.DimenRes

/**
 * 获取指定维度尺寸值
 */
@Px
fun Context.dimenPixelSize(@DimenRes res: Int): Int {
    return resources.getDimensionPixelSize(res)
}

/**
 * 获取点击的item位置
 */
fun RecyclerView.itemPositionAt(e: MotionEvent): Int {
    val child = findChildViewUnder(e.getX(), e.getY())
    return if (child == null) return -1
    else getChildAdapterPosition(child)
}

/**
 * 判断Adapter是否为空
 */
fun RecyclerView.Adapter<*>.isAdapterEmpty(): Boolean {
    return itemCount == 0
}
