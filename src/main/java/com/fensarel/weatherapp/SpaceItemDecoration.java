/*
 * Adds mSpace pixels of horizontal spacing around RecyclerView items.
 */
package com.fensarel.weatherapp;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int mSpace;

    public SpaceItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.right = mSpace;
        // Every item gets the gap on its right, and only position 0 also gets it on its left. With
        // space 10 the row starts with 10 and has 10 between neighbours.
        if(parent.getChildAdapterPosition(view) == 0){
            outRect.left = mSpace;
        }
    }
}
