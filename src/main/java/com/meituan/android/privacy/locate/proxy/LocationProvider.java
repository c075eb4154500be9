package com.meituan.android.privacy.locate.proxy;

import android.content.Context;

import com.meituan.android.common.locate.MtLocation;

/**
 * Source of the last location for a token.
 */
public interface LocationProvider {
    MtLocation getLocation(String token, Context context);
}
