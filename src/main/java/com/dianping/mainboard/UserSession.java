/*
 * Exposes a process-wide session object whose setters write user and device fields into the shared
 * BundleStore under fixed keys. getInstance returns one lazily created UserSession. Its
 * constructor attaches the shared store and calls observe on several keys, so that later writes to
 * those keys reach subscribers. Every setter is synchronized on the session, so writes through one
 * UserSession run one at a time. Most setters delegate to a BundleStore writer, and that writer
 * decides whether a change is emitted.
 */
package com.dianping.mainboard;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.subjects.PublishSubject;

public final class UserSession {

    public static ChangeQuickRedirect changeQuickRedirect;
    public BundleStore store;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5451692891102586111L);
    }

    /**
     * Holder idiom: instance is built the first time SingletonHolder is touched, which here
     * happens in getInstance, and JVM class initialization runs that creation once.
     */
    public static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public static final UserSession instance = new UserSession();
    }

    public static final UserSession getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 363154)) {
            return (UserSession) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 363154);
        }
        return SingletonHolder.instance;
    }

    public UserSession() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11458662)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11458662);
            return;
        }
        // shared BundleStore, created on first use
        Object[] storeArgs = new Object[0];
        BundleStore bundleStore;
        if (PatchProxy.isSupport(storeArgs, null, BundleStore.changeQuickRedirect, 2257547)) {
            bundleStore = (BundleStore) PatchProxy.accessDispatch(storeArgs, null, BundleStore.changeQuickRedirect, 2257547);
        } else {
            // When BundleStore.instance is already set, that store is reused, so every UserSession
            // and every other reader of BundleStore.instance sees the same values and subjects.
            if (BundleStore.instance == null) {
                synchronized (BundleStore.class) {
                    BundleStore.instance = new BundleStore();
                }
            }
            bundleStore = BundleStore.instance;
        }
        store = bundleStore;
        // Creating the subjects up front matters because notifyChanged drops changes for keys
        // without a subject. Keys not listed here, such as isLogin, userName, userAvatar,
        // platformType or mobile, emit only if something else observes them first. The returned
        // observables are not kept by this class.
        store.observe("cityId");
        store.observe("userId");
        store.observe("userIdentifier");
        store.observe("networkStatus");
        PublishSubject.create();
        store.observe("token");
        store.observe("dpID");
        store.observe("pushToken");
    }

    @Deprecated
    public final synchronized void setCityId(String cityId) {
        Object[] args = {cityId};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15431481)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15431481);
            return;
        }
    }

    public final synchronized void setUserId(long userId) {
        Object[] args = {new Long(userId)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15816613)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15816613);
            return;
        }
        // Emits on the first call and afterwards only when the id differs from the stored Long.
        store.putUserId(userId);
    }

    public final synchronized void setNetworkStatus(int networkStatus) {
        Object[] args = {new Integer(networkStatus)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8223584)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8223584);
            return;
        }
        // setInt emits on every call, even when the status equals the stored one.
        store.setInt("networkStatus", networkStatus);
    }

    public final synchronized void setLogin(boolean login) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, only to build the PatchProxy
        // argument array.
        Object[] args = {new Byte(login ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6328324)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6328324);
            return;
        }
        BundleStore bundleStore = this.store;
        Object[] storeArgs = {"isLogin", new Byte(login ? (byte) 1 : (byte) 0)};
        // Inlines a store-side write, with the PatchProxy check made against BundleStore's
        // redirect. Without a patch, isLogin is written and notified on every call, whether or not
        // it changed.
        if (PatchProxy.isSupport(storeArgs, bundleStore, BundleStore.changeQuickRedirect, 5198092)) {
            PatchProxy.accessDispatch(storeArgs, bundleStore, BundleStore.changeQuickRedirect, 5198092);
        } else {
            bundleStore.values.putBoolean("isLogin", login);
            bundleStore.notifyChanged("isLogin");
        }
    }

    public final synchronized void setPlatformType() {
        // platformType is always written as 1, and setInt notifies on each call.
        Object[] args = {new Integer(1)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1260227)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1260227);
            return;
        }
        store.setInt("platformType", 1);
    }

    public final synchronized void setUserAvatar(String userAvatar) {
        Object[] args = {userAvatar};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4491709)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4491709);
            return;
        }
        // putString emits only when the avatar differs from the stored String, with null on either
        // side handled.
        store.putString("userAvatar", userAvatar);
    }

    public final synchronized void setToken(String token) {
        Object[] args = {token};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14731393)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14731393);
            return;
        }
        store.putString("token", token);
    }

    public final synchronized void setUserName(String userName) {
        Object[] args = {userName};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13385067)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13385067);
            return;
        }
        store.putString("userName", userName);
    }

    public final synchronized void setPushToken(String pushToken) {
        Object[] args = {pushToken};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2436951)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2436951);
            return;
        }
        store.putString("pushToken", pushToken);
    }

    /** The logged-in user's phone number ("" when logged out). */
    public final synchronized void setMobile(String mobile) {
        // Unlike the other setters, this one has no PatchProxy check. putString applies its change
        // test, so passing the same number twice emits at most once.
        store.putString("mobile", mobile);
    }

}
