/*
 * Watches new media-store images between foreground and background callbacks, which come from the
 * ActivitySwitchListener registered in initModule. On each change it reads the image's file path;
 * if the path contains "screenshot" in any case, it sends "onUserCaptureScreen" with an empty JSON
 * object through the inherited dispatcher. The observer field is the shared state: non-null means
 * it is registered.
 */
package com.meituan.msi.module;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.log.MsiLog;

/**
 * Module "onScreenCapture": while the app is in the foreground it watches new images in the media
 * store and sends "onUserCaptureScreen" when one is a screenshot.
 */
public class OnScreenCaptureEvent extends BaseApiModule {
    private Context context;
    private ContentObserver observer;

    @Override
    public void initModule(Context ctx, MsiContext msiContext) {
        // Keeps the application context. With a null context nothing is registered, so no
        // foreground watching ever starts.
        this.context = ctx == null ? null : ctx.getApplicationContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new ActivitySwitchListener(this));
        }
    }

    @Override
    public void handleContext(Context ctx, MsiContext msiContext) {
    }

    @Override
    public String getModuleName() {
        return "onScreenCapture";
    }

    public final void onAppForeground() {
        // A non-null observer means it is already registered, so repeated foreground calls do not
        // register twice.
        if (context == null || observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                if (uri != null && isScreenshot(uri)) {
                    notifyCapture();
                }
            }
        };
        try {
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (RuntimeException e) {
            MsiLog.e("OnScreenCaptureEvent: cannot watch media " + e.getMessage());
            // Cleared on failure so that a later foreground call tries again.
            observer = null;
        }
    }

    public final void onAppBackground() {
        if (context != null && observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        // Cleared even when no context exists, so the next foreground call registers afresh.
        observer = null;
    }

    private boolean isScreenshot(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                // Matches a substring of the lowercased path. For example,
                // ".../Pictures/Screenshots/a.png" counts as a screenshot.
                return path != null && path.toLowerCase().contains("screenshot");
            }
        } catch (RuntimeException e) {
            MsiLog.e("OnScreenCaptureEvent: query failed " + e.getMessage());
        }
        return false;
    }

    public final void notifyCapture() {
        if (dispatcher != null && isEnabled()) {
            // Dropped silently when no dispatcher is set or the module is disabled.
            dispatcher.dispatchEvent("onUserCaptureScreen", new JsonObject());
        }
    }
}
