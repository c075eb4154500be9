/*
 * Reports the result of an operator login: success delivers a UMCLoginResultBean of id, tokens and
 * phone, and failure delivers a code and message.
 */
package com.meituan.passport.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface OperatorLoginListener {
    void onSuccess(UMCLoginResultBean resultBean);
    void onFail(int errCode, String errMsg);

    final class UMCLoginResultBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String uniqueId;
        public String accessToken;
        public String refreshToken;
        public String phone;

        @Override
        public final String toString() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 2666796)) {
                return (String) PatchProxy.accessDispatch(args, this, redirect, 2666796);
            }
            // Only uniqueId and accessToken appear: uniqueId "u1" with accessToken "t1" prints
            // UMCLoginResultBean{uniqueId='u1', accessToken='t1'}.
            return "UMCLoginResultBean{uniqueId='" + uniqueId + '\'' + ", accessToken='" + accessToken + '\'' + '}';
        }
    }
}
