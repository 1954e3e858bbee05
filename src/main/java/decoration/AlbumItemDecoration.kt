/*
 * Gives each album tile half the horizontal margin on both sides and fixed top and bottom spacing,
 * all read once from dimension resources.
 */
package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing around album tiles: half the margin on each side, the top and bottom margins on the tile. */
class AlbumItemDecoration(context: Context, marginRes: Int, topRes: Int, bottomRes: Int) : RecyclerView.ItemDecoration() {
    private val margin = context.resources.getDimensionPixelSize(marginRes)
    private val top = context.resources.getDimensionPixelSize(topRes)
    private val bottom = context.resources.getDimensionPixelSize(bottomRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Margin 16 px gives 8 per side, so neighbours sit 16 apart; an odd 15 gives 7, so 14.
        outRect.set(margin / 2, top, margin / 2, bottom)
    }
}
