package com.meituan.android.privacy.locate;

/**
 * A location loader factory bound to a page (kept by RequestManagerFragment).
 */
public interface LocateCallback {
}
