/*
 * Adds to the click callback a method that delivers a non-null string result.
 */
package com.meituan.passport;

import android.support.annotation.NonNull;

public interface StringCallback extends ViewCallback {
    void onStringResult(@NonNull String result);
}
