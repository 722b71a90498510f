/*
 * Adds spacing pixels to the left, right and bottom of every RecyclerView item, and to the top of
 * the first. Each gap between items is therefore one spacing rather than two.
 */
package app.ui.misc;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 描述 列表间距样式
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing = 50;

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                     RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        //如果是第一个，顶部也加间距
        int position = parent.getChildAdapterPosition(view);
        // An item being removed reports NO_POSITION (-1) here, so it gets no top spacing.
        if (position == 0) {
            outRect.top = spacing;
        }
    }
}
