package com.meituan.msc.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Display metrics and window screenshots of the container.
 */
public final class DisplayUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    /** Receives a screenshot; null when none could be taken. */
    public interface ScreenshotListener {
        void onScreenshot(Bitmap bitmap);
    }

    private DisplayUtil() {
    }

    /** Draws the activity's window into a bitmap and hands it to the listener. */
    public static void takeScreenshot(Activity activity, ScreenshotListener listener) {
        Bitmap bitmap = null;
        try {
            View decor = activity == null ? null : activity.getWindow().getDecorView();
            if (decor != null && decor.getWidth() > 0 && decor.getHeight() > 0) {
                bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
            }
        } catch (RuntimeException e) {
            MSCLogger.exception("DisplayUtil", e, "takeScreenshot");
        }
        listener.onScreenshot(bitmap);
    }

    /** Refresh rate of the display that shows context, in Hz; 0 when it cannot be read. */
    public static int getRefreshRate(android.content.Context context) {
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            return 0;
        }
        return Math.round(windowManager.getDefaultDisplay().getRefreshRate());
    }
}
