/*
 * Each cell gets the same inset, converted from 4dp to whole pixels once in the constructor;
 * offsets of neighbouring cells add up, so cells are 8dp apart and 4dp from the grid's edges.
 */
package com.car.drawing;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the cells of a grid by 4dp on every side.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    int spacing;

    public GridSpacingItemDecoration(Context context)
    {
        // The cast truncates, so at density 1.5 the spacing is 6px and at 0.75 it is 3px.
        spacing = (int) dptoPx(4, context);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        outRect.set(spacing, spacing, spacing, spacing);
    }

    /**
     * dp times the screen density, unrounded; 4dp at density 2.0 gives 8.0.
     */
    public static float dptoPx(float dp, Context context)
    {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
