package com.meituan.android.yoda.interfaces;

import android.os.Bundle;
import android.support.annotation.Nullable;

/** A host (activity) that shows the verification method at an index of the list. */
public interface ListSwitchListener {
    void switchVerifyList(String requestCode, int listIndex, @Nullable Bundle bundleExtra);
}
