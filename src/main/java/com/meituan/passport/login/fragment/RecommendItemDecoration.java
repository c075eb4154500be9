/*
 * Adds 16 pixels below every row, the last one included; the value is raw pixels, not dp, so the
 * gap looks smaller on denser screens.
 */
package com.meituan.passport.login.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Spacing between the rows of the multi-user recommend list. */
public class RecommendItemDecoration extends RecyclerView.ItemDecoration {
    public final MultipleRecommendFragment fragment;

    public RecommendItemDecoration(MultipleRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = 16;
    }
}
