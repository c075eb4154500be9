/*
 * Click listener tied to a BaseDetailFragment; a click only checks the fragment is non-null,
 * throwing NullPointerException otherwise.
 */
package com.sankuai.android.spawn.base;

import android.view.View;

import java.util.Objects;

public final class DetailClickListener implements View.OnClickListener {
    public final BaseDetailFragment fragment;

    @Override
    public final void onClick(View view) {
        Objects.requireNonNull(this.fragment);
    }

    public DetailClickListener(BaseDetailFragment fragment) {
        this.fragment = fragment;
    }
}
