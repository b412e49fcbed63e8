package com.alroro.sarbjit.samvaad.mCommonUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Thin grey lines between the items of a list or grid: one below every item and one to the right
 * of every item that is not in the last column.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint;
    private final int thickness;

    public GridDividerDecoration(Context context) {
        thickness = Math.max(1, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics())));
        paint = new Paint();
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, isLastColumn(view, parent) ? 0 : thickness, thickness);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;

            // Below the item, across its width and the vertical line beside it.
            canvas.drawRect(left, bottom, right + thickness, bottom + thickness, paint);
            if (!isLastColumn(child, parent)) {
                canvas.drawRect(right, top, right + thickness, bottom, paint);
            }
        }
    }

    /**
     * Whether the item sits in the last column: always for a plain list, by its span for a grid.
     */
    private boolean isLastColumn(View view, RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            return params.getSpanIndex() + params.getSpanSize() >= spanCount;
        }
        return true;
    }
}
