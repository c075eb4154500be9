package com.meituan.msc.modules.container;

import android.support.v4.app.Fragment;

/**
 * Container of a mini-program embedded as a widget in a host page. The launch-error views treat
 * it apart: it never offers retry.
 */
public abstract class MSCWidgetFragment extends Fragment implements ActivityContainer {
}
