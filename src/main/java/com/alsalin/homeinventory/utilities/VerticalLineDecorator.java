package com.alsalin.homeinventory.utilities;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the rows of a RecyclerView: every item gets the given amount of pixels below it.
 */
public class VerticalLineDecorator extends RecyclerView.ItemDecoration {
    private final int space;

    public VerticalLineDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
    }
}
