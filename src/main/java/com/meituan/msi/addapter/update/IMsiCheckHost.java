/*
 * Answers getHostAppVersion with the version name and code that the package manager records for
 * the running app's own package.
 */
package com.meituan.msi.addapter.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.MsiContextWrapper;

/**
 * getHostAppVersion of this host: the version of the app's package.
 */
public class IMsiCheckHost extends ICheckHost {
    @Override
    public void execute(MsiContextWrapper<HostVersionResponse> callback) {
        Context context = MsiConstants.getContext();
        try {
            // Flags 0 asks for the basic PackageInfo only, which is enough for the version fields.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            HostVersionResponse response = new HostVersionResponse();
            response.version = info.versionName;
            response.versionCode = info.versionCode;
            callback.onSuccess(response);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package is reported with the exception's message
            // and inner error 19998.
            callback.onError(e.getMessage(), ErrorCodes.innerErrorOf(19998));
        }
    }
}
