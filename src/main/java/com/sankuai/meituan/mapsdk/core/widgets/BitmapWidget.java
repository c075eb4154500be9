/*
 * Wraps one BitmapFrame, which the constructor creates and stores at index 0 of widgets, the slot
 * updateBitmap reads later. Each update swaps the frame's bitmap and timestamps and re-measures
 * the frame so the widget takes its size. It then refreshes and adds the frame to the renderer or
 * removes it.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.mapcore.utils.MapUtils;

public final class BitmapWidget extends WidgetBase {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(9100783152037550975L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    public BitmapWidget(MapWidgetContext mapWidgetContext) {
        super(mapWidgetContext);
		// When PatchProxy reports a replacement for this call, the call goes there and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[]{mapWidgetContext}, this, changeQuickRedirect, 2755296)) {
			PatchProxy.accessDispatch(new Object[]{mapWidgetContext}, this, changeQuickRedirect, 2755296);
			return;
		}
        BitmapFrame bitmapFrame = new BitmapFrame(this);
        widgets.add(bitmapFrame);
    }

    /**
     * 更新bitmap
     * @param bitmap
     */
    public final void updateBitmap(@NonNull Bitmap bitmap) {
		if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, 7713761)) {
			PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, 7713761);
			return;
		}
        BitmapFrame bitmapFrame = (BitmapFrame)widgets.get(0);
        if (bitmapFrame == null) {
            return;
        }
        // The previous timestamp moves to lastTimestamp before the new one is stamped, so the
        // frame holds both the prior and the current update time.
        bitmapFrame.lastTimestamp = bitmapFrame.timestamp;
        bitmapFrame.bitmap = bitmap;
        bitmapFrame.timestamp = WidgetBase.currentTimestamp();

        // Re-measure the first frame and take over its size
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3598623)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3598623);
		} else {
            BitmapFrame currentFrame = (BitmapFrame)widgets.get(0);
            if (currentFrame != null) {
                currentFrame.measure();
                width = currentFrame.getWidth();
                height = currentFrame.getHeight();
            }
        }

        refresh();

        // A frame whose source MapUtils finds empty is removed from the renderer; any other frame
        // is dispatched as an add.
        if (MapUtils.isEmpty(bitmapFrame.source)) {
            renderer.dispatchRemove(bitmapFrame);
        } else {
            renderer.dispatchAdd(bitmapFrame);
        }
    }

}
