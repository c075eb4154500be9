/*
 * Collects per-permission answers for one permission request and reports them once. Each onResult
 * call finds the permission's index in the requested array, records the grant code there, and
 * decrements a pending counter. The call that brings the counter to zero hands the request id, the
 * permissions, the raw codes and their formatted form to the stored callback.
 */
package com.meituan.msi.privacy.permission;

import android.text.TextUtils;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public final class PermissionResultCallback implements IPermissionCallback {
    public final MsiPermissionGuard permissionGuard;
    public final MsiPermissionGuard.PermissionCallback callback;
    public final int[] results;
    public final AtomicInteger pendingCount;
    public final String[] permissions;
    public final int permissionCount;
    public final String requestId;

    public PermissionResultCallback(
            MsiPermissionGuard msiPermissionGuard,
            String[] strArr,
            int i,
            int[] iArr,
            AtomicInteger atomicInteger,
            MsiPermissionGuard.PermissionCallback permissionCallback,
            String requestId) {
        this.permissionGuard = msiPermissionGuard;
        this.permissions = strArr;
        this.permissionCount = i;
        this.results = iArr;
        this.pendingCount = atomicInteger;
        this.callback = permissionCallback;
        this.requestId = requestId;
    }

    @Override
    public final void onResult(String str, int i) {
        int i2;
        MsiLog.e("MMPPrivacy Privacy Mt requestPermissions result " + str + " " + i);
        MsiPermissionGuard msiPermissionGuard = this.permissionGuard;
        String[] strArr = this.permissions;
        // Throws NullPointerException before the lookup if no guard was supplied.
        Objects.requireNonNull(msiPermissionGuard);
        Object[] objArr = {strArr, str};
        ChangeQuickRedirect changeQuickRedirect = MsiPermissionGuard.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, msiPermissionGuard, changeQuickRedirect, 15557882)) {
            i2 = ((Integer) PatchProxy.accessDispatch(objArr, msiPermissionGuard, changeQuickRedirect, 15557882)).intValue();
        } else if (strArr == null || strArr.length <= 0) {
            i2 = -1;
        } else {
            int i3 = 0;
            while (true) {
                if (i3 >= strArr.length) {
                    i3 = -1;
                    break;
                } else if (TextUtils.equals(str, strArr[i3])) {
                    break;
                } else {
                    i3++;
                }
            }
            i2 = i3;
        }
        // The index is also checked against permissionCount, so a count smaller than the array
        // length drops answers for later entries.
        if (i2 >= 0 && i2 < this.permissionCount) {
            this.results[i2] = i;
        }
        // Unknown or repeated answers still count down. Example: with two permissions and a
        // counter of 2, answering "b" then "a" fires the callback on the second answer.
        if (this.pendingCount.decrementAndGet() == 0) {
            this.callback.onPermissionResult(this.requestId, this.permissions, this.results, PermissionHelper.formatResults(this.results));
        }
    }
}
