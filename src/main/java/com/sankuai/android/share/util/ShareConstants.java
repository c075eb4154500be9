/*
 * Defines `DEFAULT_FLAG`, which is always 0 because ANDing any kind with 0 clears it.
 */
package com.sankuai.android.share.util;

public final class ShareConstants {
    public static final int DEFAULT_FLAG = ShareCompleteCallbacks.ShareCompleteCallback.kind & 0;
}
