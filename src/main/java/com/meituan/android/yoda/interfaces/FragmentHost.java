package com.meituan.android.yoda.interfaces;

import android.support.v4.app.Fragment;

/** The screen hosting the verification pages: shows another page (e.g. a web page) over them. */
public interface FragmentHost {
    void showFragment(Fragment fragment, String tag);
}
