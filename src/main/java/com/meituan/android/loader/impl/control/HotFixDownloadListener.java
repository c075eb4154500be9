/*
 * Receives the result of one hot-fix resource download. On success it updates the matching
 * DynFile's hot-fix data, reports the outcome and hands the resource to the owner's controller. On
 * failure it passes the exception to the controller. Every callback ends by counting down the
 * shared latch, so a caller waiting on it resumes once each expected resource has answered.
 */
package com.meituan.android.loader.impl.control;

import android.support.annotation.Nullable;

import com.meituan.android.loader.impl.DynFile;
import com.meituan.android.loader.impl.LogWriter;
import com.meituan.android.loader.impl.ReportUtils;
import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class HotFixDownloadListener implements DDLoadCallback {
    public final TextureCameraPreview owner;
    public final Map files;
    public final Set pendingNames;
    public final CountDownLatch latch;

    public HotFixDownloadListener(TextureCameraPreview loader, Map files, Set pending, CountDownLatch latch) {
        this.owner = loader;
        this.files = files;
        this.pendingNames = pending;
        this.latch = latch;
    }

    @Override
    public void onSuccess(@Nullable DDResource resource) {
        // Locks the owner so concurrent callbacks for other resources change the shared files map
        // and pending set one at a time.
        synchronized (this.owner) {
            Object[] args = {this.files, resource, this.pendingNames};
            ChangeQuickRedirect redirect = TextureCameraPreview.changeQuickRedirect;
            // Robust hot-patch redirect
            if (PatchProxy.isSupport(args, this.owner, redirect, 3309767)) {
                PatchProxy.accessDispatch(args, this.owner, redirect, 3309767);
            } else if (resource == null) {
                ReportUtils.getInstance().report(null, "DynLoaderHotFixDownload");
            } else {
                LogWriter.debug(">>>Dynloader blockingLoadResources success", resource.getName());
                DynFile file = (DynFile) this.files.get(resource.getName());
                // A name missing from the map leaves file null, and that null is still reported
                // below.
                if (file != null) {
                    file.updateHotFix(resource);
                }
                ReportUtils.getInstance().report(file, "DynLoaderHotFixDownload");
                this.owner.controller.onResourceSuccess(this.files, resource, this.pendingNames);
            }
        }
        this.latch.countDown();
    }

    @Override
    public void onFail(Exception e) {
        // Runs without the owner lock, unlike onSuccess, and passes 2 where the static-file
        // listener passes 1.
        this.owner.controller.onResourceFail(this.files, this.pendingNames, e, 2);
        this.latch.countDown();
    }
}
