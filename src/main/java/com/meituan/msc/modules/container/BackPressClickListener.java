/*
 * Click listener that makes a click on its view act like the Back key of the given
 * MSCTransparentActivity.
 */
package com.meituan.msc.modules.container;

import android.view.View;

public final class BackPressClickListener implements View.OnClickListener {

    public final MSCTransparentActivity activity;

    public BackPressClickListener(MSCTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
