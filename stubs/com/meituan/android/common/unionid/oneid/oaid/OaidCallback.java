// Small working replacement for the OneId SDK (outside SDK): OAID callback.
package com.meituan.android.common.unionid.oneid.oaid;

public interface OaidCallback {
    void onFail(String message);

    void onSuccuss(boolean fromCache, String oaid, boolean limited);
}
