package com.meituan.passport.clickaction;

import android.view.View;

/** Action run by a passport button when it is clicked. */
public interface ClickAction {
    void onClick(View view);
}
