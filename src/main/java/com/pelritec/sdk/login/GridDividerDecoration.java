/*
 * Decorates a RecyclerView grid by reserving space to the right of and below each item, then
 * painting one divider drawable into that space. getItemOffsets reads the span count from a
 * GridLayoutManager or StaggeredGridLayoutManager and uses isLastRow and isLastColumn to drop the
 * bottom or right gap at the grid's edge. onDraw then paints a horizontal strip under each
 * attached child and a vertical strip to its right. The drawable's intrinsic width and height set
 * both the reserved gaps and the painted strips, so the two stay the same size.
 */
package com.pelritec.sdk.login;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.pelritec.sdk.utils.PelriTecResourceUtil;
import com.pelritec.sdk.view.activity.PelriTecUserCenterActivity;

/**
 * 分割线
 */
public final class GridDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * One drawable is reused for every strip, and its bounds are reset before each draw.
     */
    private Drawable divider;

    /**
     * The drawable is looked up by resource name when the decoration is built, so that name must
     * exist in the host's resources.
     */
    public GridDividerDecoration(PelriTecUserCenterActivity context) {
        int resId = PelriTecResourceUtil.getDrawable(context, "cx_divider_bg");
        divider = context.getResources().getDrawable(resId);
    }

    @Override
    public final void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
        // For any other layout manager spanCount stays -1, neither helper matches a grid type, and
        // the final branch gives every item both gaps.
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        // The adapter's total item count is used rather than the number of attached children, so
        // row and column edges are judged over the whole list.
        int totalCount = parent.getAdapter().getItemCount();
        // The row check runs first, so an item in the last row gets only the right gap even when
        // it is also the last column; with 3 spans and 7 items, position 6 gets only the right gap
        // and position 2 gets only the bottom gap.
        if (isLastRow(parent, itemPosition, spanCount, totalCount)) {
            // 如果是最后一行，则不需要绘制底部
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else if (isLastColumn(parent, itemPosition, spanCount, totalCount)) {
            // 如果是最后一列，则不需要绘制右边
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            // Interior items reserve both a right gap and a bottom gap.
            outRect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }


    @Override
    public final void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // In the first pass each strip runs from the child's left margin edge to one divider width
        // past its right margin, so it also fills the corner where the vertical strip meets it.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);//分别是左上右下
            divider.draw(c);
        }

        // The second pass paints vertical strips as tall as the child plus its top and bottom
        // margins, placed just outside the right margin.
        childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);//分别是左上右下
            divider.draw(c);
        }
    }

    /**
     * 判断是否是某列的最后一行
     */
    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        // For example, with 3 spans 7 items give 6, so only position 6 counts as the last row;
        // 9 items also give 6 (a full last row).
        int gridLastStart = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
        // For GridLayoutManager, every position at or past gridLastStart lies in the last row.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (pos >= gridLastStart) {
                return true;
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int orientation = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if (pos >= gridLastStart) {
                    return true;
                }
            } else {
                // In a horizontal staggered grid, rows and columns swap, so a position counts as
                // last row when it closes a span group, e.g. positions 2, 5 and 8 with 3 spans.
                if ((pos + 1) % spanCount == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否是某行的最后一列
     */
    private boolean isLastColumn(RecyclerView parent, int pos, int spanCount, int childCount) {
        // A position is in the last column when its next index is a multiple of spanCount, e.g. 2,
        // 5 and 8 with 3 spans.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            return (pos + 1) % spanCount == 0;
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int gridLastStart = childCount - (childCount % spanCount == 0 ? spanCount : childCount % spanCount);
            int orientation = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getOrientation();
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                return (pos + 1) % spanCount == 0;
            } else {
                // A horizontal staggered grid treats the trailing group that starts at
                // gridLastStart as the last column.
                return pos >= gridLastStart;
            }
        }
        return false;
    }

}
