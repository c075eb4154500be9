// Small working replacement for the OneId SDK (outside SDK): id callback.
package com.meituan.android.common.unionid.oneid.cache;

public interface IOneIdCallback {
    void call(String oneId);
}
