/*
 * Adds spacing to grid cells laid out in mSpanCount columns: every cell gets top space, and its
 * horizontal space depends on its column.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.adapter.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import br.org.galnonix.ici.icilibrary.controller.util.Util;

public class GridDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;

    public GridDecoration(int spanCount) {

        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        // For example, with mSpanCount 3, position 7 gives column 1, a middle column, so it gets
        // both left and right space.
        int column = position % mSpanCount;

        int topSpace = Util.dpToPx(10);
        int rightSpace = 0;
        int leftSpace = 0;
        // The first column gets only right space and the last only left, so the outer edges get
        // none; with mSpanCount 1 the column is always 0, so only right space applies.
        if (column == 0) {
            rightSpace = Util.dpToPx(5);
        } else if (column == mSpanCount - 1) {
            leftSpace = Util.dpToPx(5);
        } else {

            rightSpace = Util.dpToPx(5);
            leftSpace = Util.dpToPx(5);
        }

        outRect.right = rightSpace;
        outRect.left = leftSpace;
        outRect.top = topSpace;
    }
}
