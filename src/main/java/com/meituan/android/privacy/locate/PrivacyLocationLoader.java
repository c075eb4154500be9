package com.meituan.android.privacy.locate;

import android.content.Context;
import android.support.v4.content.Loader;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.impl.PermissionGuard;
import com.meituan.android.privacy.locate.lifecycle.LifecycleListener;

/**
 * Loader of fixes for a business token over the location SDK's strategy loader (which follows the
 * master locator): null while "Locate.once" is not granted, else the strategy loader's fixes.
 * The page's end resets it.
 */
public final class PrivacyLocationLoader extends Loader<MtLocation> implements LifecycleListener, Loader.OnLoadCompleteListener<MtLocation> {
    public final String token;
    public final Loader<MtLocation> source;

    public PrivacyLocationLoader(Context context, String token, Loader<MtLocation> source) {
        super(context);
        this.token = token;
        this.source = source;
        source.registerListener(0, this);
    }

    @Override
    protected void onStartLoading() {
        if (PermissionGuard.getInstance().checkPermission(getContext(), "Locate.once", token) <= 0) {
            LocateLogger.log("location denied for " + token);
            deliverResult(null);
            return;
        }
        source.startLoading();
    }

    @Override
    protected void onStopLoading() {
        source.stopLoading();
    }

    @Override
    protected void onReset() {
        source.reset();
    }

    @Override
    public void onLoadComplete(Loader<MtLocation> loader, MtLocation data) {
        deliverResult(data);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        reset();
    }
}
