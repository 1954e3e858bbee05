/*
 * Sets the offsets around each cell of a grid list so that columns share horizontal spacing evenly
 * and rows get vertical spacing. The column comes from the adapter position modulo spanCount, and
 * includeEdge decides whether the outer left and right edges, the first row's top and every row's
 * bottom also get space.
 */
package app.keypad;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;
    private final boolean includeEdge;
    private final int verticalSpacing;

    public GridSpacingDecoration(int spacing,int verticalSpacing, int spanCount, boolean includeEdge) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
        this.spanCount = spanCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 这行代码的作用是获取当前组件的index
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // 当前组件所在的列

        if (includeEdge) {//包含边框的情况
            // outRect 决定 item 四周的偏移，通过修改它的 left、right、top、bottom 来设置间距
            outRect.left = spacing - column * spacing / spanCount; // 当前组件所在列的左边间隙
            outRect.right = (column + 1) * spacing / spanCount; // 当前组件所在列的右边间隙

            if (position < spanCount) { // 当前组件位于第一行，设置其上边间隙
                outRect.top = verticalSpacing;
            }
            outRect.bottom = verticalSpacing; // 设置其下边间隙
        } else { // 不包含边框情况下
            // The same numbers give 0/20, 10/10 and 20/0, so inner gaps still sum to 30 but the
            // outer edges get nothing.
            outRect.left = column * spacing / spanCount; // 当前组件所在列的左边间隙
            outRect.right = spacing - (column + 1) * spacing / spanCount; // 设置其右边间隙
            if (position >= spanCount) { // 当前组件不在第一行，设置其上边距离
                outRect.top = verticalSpacing;
            }
        }
    }
}
