/*
 * Writes one snapshot string of the recommended-user list from the save executor's thread.
 * RecommendUserManager builds the string, and run passes it through UserListConverter before
 * storing it under "recommendUserList" in "homepage_passport".
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.plugins.UserListConverter;
import com.meituan.passport.sso.SSOSharePrefrenceHelper;
import com.meituan.passport.standard.utils.StorageUtil;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 在子线程中保存推荐用户列表
 */
public final class SaveUserListTask implements Runnable {
    public final String userListString;

    public SaveUserListTask(String userListString) {
        this.userListString = userListString;
    }

    @Override
    public final void run() {
        String listString = userListString;
        ChangeQuickRedirect changeQuickRedirect = SSOSharePrefrenceHelper.changeQuickRedirect;
        // The redirect check uses the field of SSOSharePrefrenceHelper, not a field of this class.
        if (PatchProxy.isSupport(new Object[]{listString}, null, changeQuickRedirect, 1829452)) {
            PatchProxy.accessDispatch(new Object[]{listString}, null, changeQuickRedirect, 1829452);
        } else if (TextUtils.isEmpty(listString)) {
            LogUtils.log("SSOSharePrefrenceHelper.saveRecommendUserList", "userListString is empty", "");
        } else {
            LogUtils.log("SSOSharePrefrenceHelper.saveRecommendUserList", "user list is: ", listString);
            String converted = new UserListConverter().convert(listString);
            // The write is skipped when SSOSharePrefrenceHelper.getStorage returns null for the
            // app context.
            if (SSOSharePrefrenceHelper.getStorage(ContextHolder.getContext()) != null) {
                StorageUtil.setStorageValue("recommendUserList", converted, "homepage_passport");
            }
        }
    }
}
