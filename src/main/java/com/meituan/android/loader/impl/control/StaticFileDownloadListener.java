/*
 * Receives the result of one static-file resource download. On success it updates the matching
 * DynFile and commits a report that carries the controller's scene, the load type and a
 * description of the app context. It then passes the resource to the controller. On failure it
 * passes the exception to the controller. Each callback counts down the shared latch, which
 * releases a waiting caller once all expected resources have answered.
 */
package com.meituan.android.loader.impl.control;

import android.support.annotation.Nullable;

import com.meituan.android.loader.impl.DynFile;
import com.meituan.android.loader.impl.LoaderEnv;
import com.meituan.android.loader.impl.LoaderUtils;
import com.meituan.android.loader.impl.LogWriter;
import com.meituan.android.loader.impl.ReportUtils;
import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

public final class StaticFileDownloadListener implements DDLoadCallback {
    public final StaticFileLoader owner;
    public final Map files;
    public final Set pendingNames;
    public final CountDownLatch latch;

    public StaticFileDownloadListener(StaticFileLoader loader, Map files, Set pending, CountDownLatch latch) {
        this.owner = loader;
        this.files = files;
        this.pendingNames = pending;
        this.latch = latch;
    }

    @Override
    public void onSuccess(@Nullable DDResource resource) {
        // Serializes success handling with other callbacks that share this loader's files map and
        // pending set.
        synchronized (this.owner) {
            Object[] args = {this.files, resource, this.pendingNames};
            ChangeQuickRedirect redirect = StaticFileLoader.changeQuickRedirect;
            // Robust hot-patch redirect
            if (PatchProxy.isSupport(args, this.owner, redirect, 15249142)) {
                PatchProxy.accessDispatch(args, this.owner, redirect, 15249142);
            } else if (resource == null) {
                ReportUtils.getInstance().report(null, "DynLoaderDownload");
            } else {
                LogWriter.info(">>>Dynloader blockingFetchResources success," + resource.getName());
                // Finds the DynFile by the downloaded resource's name in the shared map.
                DynFile file = (DynFile) this.files.get(resource.getName());
                file.updateStaticFile(resource);
                String description = LoaderUtils.describe(LoaderEnv.appContext);
                ReportUtils reporter = ReportUtils.getInstance();
                // The builder starts from the file and the event name, then takes the controller's
                // scene, its load mode's type and the context description before it is committed.
                ReportUtils.Builder builder = new ReportUtils.Builder().withFile(file, "DynLoaderDownload");
                LoadController controller = this.owner.controller;
                builder.scene = controller.scene;
                builder.loadType = controller.loadMode.type;
                builder.description = description;
                reporter.commit(builder, 1);
                this.owner.controller.onResourceSuccess(this.files, resource, this.pendingNames);
            }
        }
        // Counted down after the lock is released, so a waiting thread resumes only once this
        // resource's shared state has been updated.
        this.latch.countDown();
    }

    @Override
    public void onFail(Exception e) {
        this.owner.controller.onResourceFail(this.files, this.pendingNames, e, 1);
        // Counted down on failure too, so a failed download doesn't leave the waiting caller
        // blocked.
        this.latch.countDown();
    }
}
