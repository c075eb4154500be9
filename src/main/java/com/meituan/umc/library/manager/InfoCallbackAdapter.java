/*
 * Adapts a com.ztuni.b result callback onto a LoginCallback. a(Object) casts its argument to
 * com.ztuni.a and packs fields a, b and c into a LoginInfo. b(ZtuniException) forwards failures. A
 * null loginCallback makes both methods do nothing.
 */
package com.meituan.umc.library.manager;

import android.text.TextUtils;

import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.entity.LoginInfo;
import com.ztuni.ZtuniException;

public final class InfoCallbackAdapter extends com.ztuni.b {
    public final LoginCallback loginCallback;

    @Override
    public final void a(Object o) {
        com.ztuni.a aVar = (com.ztuni.a) o;
        if (this.loginCallback != null) {
            // Both a and b must be non-empty, while c is copied even when null or empty. A result
            // with only a set therefore fails with code -1000.
            if (!TextUtils.isEmpty(aVar.a) && !TextUtils.isEmpty(aVar.b)) {
                LoginInfo loginInfo = new LoginInfo();
                // The login result is read as accessToken and uniqueId (OperatorPhoneCallback).
                loginInfo.accessToken = aVar.a;
                loginInfo.uniqueId = aVar.b;
                loginInfo.extraInfo = aVar.c;
                this.loginCallback.onSuccess(loginInfo);
                return;
            }
            this.loginCallback.onFail(-1000, "缺失的返回数据");
        }
    }

    @Override
    public final void b(ZtuniException ztuniException) {
        if (this.loginCallback != null) {
            // A null exception still produces a failure, code -1000 with the unknown-error text,
            // so the caller is never left without an answer.
            if (ztuniException != null) {
                this.loginCallback.onFail(ztuniException.getCode(), ztuniException.getMessage());
            } else {
                this.loginCallback.onFail(-1000, "未知错误");
            }
        }
    }

    public InfoCallbackAdapter(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
