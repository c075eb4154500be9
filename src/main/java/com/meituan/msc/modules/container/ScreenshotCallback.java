/*
 * Receives a screenshot for MSCTransparentActivity and shows it in the bgImage view, scaled to the
 * screen width with its aspect ratio kept, then queues TranslucentFixTask on that view. A null or
 * small screenshot, or a missing view, is only logged.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.msc.common.utils.DisplayUtil;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class ScreenshotCallback implements DisplayUtil.ScreenshotListener {
    public final MSCTransparentActivity transparentActivity;
    public final Activity activity;

    public ScreenshotCallback(MSCTransparentActivity transparentActivity, Activity activity) {
        this.transparentActivity = transparentActivity;
        this.activity = activity;
    }

    @Override
    public final void onScreenshot(Bitmap bitmap) {
        MSCTransparentActivity transparentActivity = this.transparentActivity;
        Object[] args = {bitmap};
        ChangeQuickRedirect redirect = MSCTransparentActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(args, transparentActivity, redirect, 4065612)) {
            PatchProxy.accessDispatch(args, transparentActivity, redirect, 4065612);
        } else if (bitmap == null) {
            MSCLogger.error(transparentActivity.logTag, "screenshot is null");
        } else if (bitmap.getWidth() >= 100 && bitmap.getHeight() >= 100) {
            ImageView bgImage = (ImageView) transparentActivity.findViewById(R.id.bgImage);
            if (bgImage != null) {
                ViewGroup.LayoutParams layoutParams = bgImage.getLayoutParams();
                int width = layoutParams.width = DisplayUtil.displayMetrics.widthPixels;
                // Height follows the bitmap's ratio: a 500x1000 bitmap on a 1080-pixel-wide screen
                // gets 2.0 * 1080 = 2160; the float cast keeps ratios below 1, such as 600/1000 =
                // 0.6, from truncating to 0.
                layoutParams.height = (int) ((float) bitmap.getHeight() / bitmap.getWidth() * width);
                bgImage.setVisibility(View.VISIBLE);
                bgImage.setImageBitmap(bitmap);
                // The fix task is posted rather than run directly, so it executes on the view's
                // thread after this callback returns, with the image already set.
                bgImage.post(new TranslucentFixTask(transparentActivity));
            } else {
                MSCLogger.info(transparentActivity.logTag, "bgImage is null");
            }
        } else {
            MSCLogger.error(transparentActivity.logTag, "screenshot size is too small");
        }
    }
}
