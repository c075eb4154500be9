/*
 * Opens the app's greenDAO database once and caches a session over it. getDaoSession reads a
 * SingletonCache whose create() opens a writable database through DatabaseHelper, wraps it in a
 * DaoMaster, and requests a session with Session identity scope. The database is opened on
 * whichever thread first calls getDaoSession, so ContextHolder must already hold a context.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.dao.DaoMaster;
import com.sankuai.meituan.model.dao.DaoSession;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public final class DaoSessionHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final SingletonCache<DaoSession> daoSessionFactory = new SingletonCache<DaoSession>() {
        @Override
        public final DaoSession create() {
            // The DaoMaster is built before the patch check so that a patch receives it as its
            // target object.
            final AbstractDaoMaster daoMaster =
                    new DaoMaster(new com.sankuai.meituan.model.DatabaseHelper(ContextHolder.getContext()).getWritableDatabase());
            Object[] objArr = {};
            ChangeQuickRedirect changeQuickRedirect2 = DaoMaster.changeQuickRedirect;
            return PatchProxy.isSupport(objArr, daoMaster, changeQuickRedirect2, 638590)
                    ? (DaoSession) PatchProxy.accessDispatch(objArr, daoMaster, changeQuickRedirect2, 638590)
                    : (DaoSession) daoMaster.newSession(IdentityScopeType.Session);
        }
    };

    public static DaoSession getDaoSession() {
        // 做 Robust patch 仅补丁使用的部分
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13562127))
            return (DaoSession) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13562127);

        return daoSessionFactory.get();
    }
}
