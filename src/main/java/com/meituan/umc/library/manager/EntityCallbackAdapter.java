/*
 * Adapts a com.ztuni.b result callback onto a PhoneCallback. a(Object) casts its argument to
 * com.ztuni.a and reports field d as the security phone. b(ZtuniException) forwards failures. A
 * null phoneCallback makes both methods do nothing.
 */
package com.meituan.umc.library.manager;

import android.text.TextUtils;

import com.meituan.umc.library.callback.PhoneCallback;
import com.meituan.umc.library.entity.PhoneInfo;
import com.ztuni.ZtuniException;

public final class EntityCallbackAdapter extends com.ztuni.b {
    public final PhoneCallback phoneCallback;

    @Override
    public final void a(Object o) {
        com.ztuni.a aVar = (com.ztuni.a) o;
        if (this.phoneCallback != null) {
            // TextUtils.isEmpty treats null and "" alike, so either one gives onFail(-1000) with
            // the missing-return-data text instead of a PhoneInfo.
            if (!TextUtils.isEmpty(aVar.d)) {
                PhoneInfo phoneInfo = new PhoneInfo();
                phoneInfo.securityPhone = aVar.d;
                this.phoneCallback.onSuccess(phoneInfo);
                // Returning here keeps onFail from also firing, so each call reports exactly one
                // outcome.
                return;
            }
            this.phoneCallback.onFail(-1000, "缺失的返回数据");
        }
    }

    @Override
    public final void b(ZtuniException ztuniException) {
        if (this.phoneCallback != null) {
            // A null exception falls back to the same -1000 code, with the unknown-error text.
            if (ztuniException != null) {
                this.phoneCallback.onFail(ztuniException.getCode(), ztuniException.getMessage());
            } else {
                this.phoneCallback.onFail(-1000, "未知错误");
            }
        }
    }

    public EntityCallbackAdapter(PhoneCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }
}
