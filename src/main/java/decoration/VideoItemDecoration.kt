/*
 * Pads every RecyclerView item equally on all four sides, converting the dimension resource to
 * pixels once, when the decoration is built.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** The same space around every item of a video list. */
class VideoItemDecoration(context: Context, @DimenRes spacing: Int) : RecyclerView.ItemDecoration() {
    private val space = context.resources.getDimensionPixelSize(spacing)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Adjacent items each add space, so they sit twice space apart, while the list edges get
        // it once.
        outRect.set(space, space, space, space)
    }
}
