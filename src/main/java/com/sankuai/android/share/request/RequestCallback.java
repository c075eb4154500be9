package com.sankuai.android.share.request;

/**
 * Declares no methods; results are delivered through a cast to ShareInfoCallback.
 */
public interface RequestCallback {
}
