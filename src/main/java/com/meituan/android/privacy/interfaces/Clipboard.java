/*
 * Pasteboard-tagged clipboard reads; getPrimaryClip may still return null after hasPrimaryClip.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.support.annotation.Nullable;

@RequiresPermission("Pasteboard")
public interface Clipboard {
    boolean hasPrimaryClip();

    @Nullable
    ClipData getPrimaryClip();
}
