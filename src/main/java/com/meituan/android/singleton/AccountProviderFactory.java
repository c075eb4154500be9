/*
 * Builds the process-wide AccountProvider through SingletonCache, so create() runs when the cache
 * is first read. create() fetches the UserCenter only to hand it to a patch under
 * AccountProviderHolder's hook; without a patch it returns a new DefaultAccountProvider.
 */
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.AccountProvider;

public final class AccountProviderFactory extends SingletonCache<AccountProvider> {

    @Override
    public final AccountProvider create() {
        UserCenter userCenter = UserCenterHolder.getUserCenter();
        Object[] objArr = { userCenter };
        ChangeQuickRedirect changeQuickRedirect2 = AccountProviderHolder.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13028847)
                ? (AccountProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13028847)
                : new DefaultAccountProvider();
    }
}
