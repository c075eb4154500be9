/*
 * Guards system permission requests for one runtime. It counts requests that still need an
 * ungranted system permission and reports a deny state once the count passes a limit or the app
 * fails an allow check. getDenyMessage turns that state into text. It also builds the
 * PermissionHandler that the platform calls, and exposes a privacy permission marker.
 */
package com.meituan.msc.modules.api.msi.permission;

import android.app.Activity;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.utils.PermissionUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.ApiPermissionUtils;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msi.privacy.permission.PermissionMarker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ModuleName(name = "PermissionModule")
public final class PermissionModule extends MSCModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default limit for every module, read once in each module's constructor into denyLimit.
     */
    public static int maxDenyCount;
    public PermissionHandler checker;
    /**
     * Per-module counter that checkDenyState raises and compares against denyLimit.
     */
    public int denyCount;
    public int denyLimit;
    public MscPrivacyPermission privacyPermission;

    static {
        PaladinReporter.reportId(4260012656204976729L);
        maxDenyCount = 3;
    }

    public PermissionModule(MSCRuntime mSCRuntime) {
        Object[] objArr = {mSCRuntime};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3154995)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3154995);
            return;
        }
        this.privacyPermission = new MscPrivacyPermission();
        // The limit is copied here, so a later change to maxDenyCount does not reach this
        // instance.
        this.denyLimit = maxDenyCount;
        // The handler is given this module, so its checks run against this instance's counter and
        // limit.
        this.checker = new PermissionHandler(mSCRuntime, this);
    }

    /**
     * Builds the text for a state returned by checkDenyState. With a limit of 3, state 1 gives
     * "auth denied system permission has been denied more than 3 times" and state 2 gives a fixed
     * text. Any other state gives just the prefix "auth denied ", trailing space included.
     */
    public final String getDenyMessage(int denyState) {
        Object[] objArr = {new Integer(denyState)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3621653)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3621653);
        }
        String str = "auth denied ";
        if (denyState == 1) {
            return str + "system permission has been denied more than " + this.denyLimit + " times";
        }
        return denyState == 2 ? "auth denied checkPermissionPer48h" : str;
    }

    /**
     * Returns 1 when the deny limit is exceeded, 2 when the app fails isCheckAllowed, otherwise 0.
     * Only lists with a system permission that is not granted are counted or checked.
     */
    public final int checkDenyState(String[] strArr) {
        Object[] objArr = {strArr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6379998)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6379998)).intValue();
        }
        if (PermissionUtils.containsSystemPermission(strArr)) {
            // A call whose system permissions are all granted asks for nothing, so it is neither
            // counted nor checked.
            if (PermissionUtils.hasSystemPermissions(MSCEnvHelper.getContext(), strArr)) {
                return 0;
            }
            // Every other call with a system permission adds one, and nothing here resets the
            // count. With the default limit of 3, the fourth such call returns 1.
            int count = this.denyCount + 1;
            this.denyCount = count;
            if (count > this.denyLimit) {
                return 1;
            }
            // Without app meta info the allow check is skipped, and the call falls through to
            // state 0 even though it was counted.
            if (getRuntime().getAppMetaInfo() != null && !ApiPermissionUtils.isCheckAllowed(getRuntime().getAppId())) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Sets the default to 100000, which in effect lifts the limit for each module constructed
     * afterwards; existing modules keep their copied denyLimit.
     */
    public static void raiseDenyLimit() {
        maxDenyCount = 100000;
    }

    public final boolean requestPermission(Activity activity, String[] strArr, String str) {
        Object[] objArr = {activity, strArr, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9746347)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9746347)).booleanValue();
        }
        return false;
    }

    public final PermissionHandler getChecker() {
        return this.checker;
    }

    /**
     * Returns the MscPrivacyPermission created in the constructor, typed as the MSI
     * PermissionMarker.
     */
    public final PermissionMarker getPrivacyPermission() {
        return this.privacyPermission;
    }
}
