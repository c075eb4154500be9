/*
 * Callback that receives the View that was clicked.
 */
package com.meituan.passport;

import android.view.View;

public interface ViewCallback {
    void onViewClicked(View view);
}
