/*
 * Base dialog for upgrade prompts; subclasses fill it through bindVersionInfo, and it holds the
 * version data, a resource callback and one lifecycle listener. Its show, dismiss, notifyCancel
 * and notifyBackground pass events on to that listener, and the click listeners in this package
 * call the notify methods and reportEvent. Most methods first ask PatchProxy whether a redirect is
 * registered for their numeric id; if so, the call is dispatched there and the local body is
 * skipped. The resource setters ignore null views and ids of zero or less.
 */
package com.meituan.android.upgrade.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeResources;
import com.meituan.android.upgrade.report.UpgradeReporter;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * 更新弹窗基类
 * 主要实现更新生命周期的监听
 */
public abstract class BaseUpgradeDialog extends Dialog {
    /**
     * Static and shared by all instances; each PatchProxy.isSupport check tests a method id
     * against this value to decide whether to dispatch instead of running the local code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receiver for the four lifecycle events. The dialog holds at most one, and every notification
     * is skipped while it is null.
     */
    public abstract static class UpgradeDialogListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 点击取消
         * @param dialog dialog
         */
        public abstract void onCancel(BaseUpgradeDialog dialog);

        /**
         * 弹窗显示
         * @param dialog dialog
         */
        public abstract void onShow(BaseUpgradeDialog dialog);

        /**
         * 弹窗进入后台
         * @param dialog dialog
         */
        public abstract void onBackground(BaseUpgradeDialog dialog);

        /**
         * 弹窗消失
         * @param dialog dialog
         */
        public abstract void onDismiss(BaseUpgradeDialog dialog);
    }

    /**
     * Not assigned in this class; getDialogType returns it unchanged, so it is null until
     * something sets it.
     */
    public UpgradeDialogType dialogType;
    /**
     * Kept apart from getContext(): show goes ahead only when this is an Activity, and
     * setTextColorSafely resolves colors through it.
     */
    public Context context;
    public VersionInfo versionInfo;
    /**
     * Replaced outright by setListener; null is allowed and silences all callbacks.
     */
    public UpgradeDialogListener listener;
    public UpgradeResources callback;

    public BaseUpgradeDialog(Context context, VersionInfo versionInfo, UpgradeResources callback) {
        super(context, R.style.UpgradeTransparentDialog);
        // When a redirect exists for this id, the field assignments and cancel flags are skipped,
        // leaving context, versionInfo and callback null.
        if (PatchProxy.isSupport(new Object[]{context, versionInfo, callback, new Integer(R.style.UpgradeTransparentDialog)
        }, this, changeQuickRedirect, 11477351)) {
            PatchProxy.accessDispatch(new Object[]{context, versionInfo, callback, new Integer(R.style.UpgradeTransparentDialog)}, this, changeQuickRedirect, 11477351);
        } else {
            this.context = context;
            this.versionInfo = versionInfo;
            this.callback = callback;
            // Both flags off means neither an outside touch nor the back key closes the dialog, so
            // it closes only when dismiss is called.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        if (PatchProxy.isSupport(new Object[]{context, versionInfo, callback
        }, this, changeQuickRedirect, 7066929)) {
            PatchProxy.accessDispatch(new Object[]{context, versionInfo, callback}, this, changeQuickRedirect, 7066929);
        }
    }

    /**
     * Implemented by subclasses to fill their views from the given version data.
     */
    public abstract void bindVersionInfo(VersionInfo versionInfo);

    /**
     * Called by the cancel click listeners before they report. It only forwards to the listener
     * and does not close the dialog itself.
     */
    public final void notifyCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9114384)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9114384);
            return;
        }
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    /**
     * Called by BackgroundClickListener and ConfirmClickListener. Like notifyCancel, it only
     * forwards to the listener.
     */
    public final void notifyBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14309319)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14309319);
            return;
        }
        if (listener != null) {
            listener.onBackground(this);
        }
    }

    @Override
    public final void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8212477)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8212477);
            return;
        }
        // The framework dismissal runs first, so onDismiss sees a dialog that is already closed. A
        // redirect for the second id skips only the callback.
        super.dismiss();
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10640944)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10640944);
            return;
        }
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    /**
     * Sets the image only for a non-null view and a positive id, so figureId 0 leaves the view
     * unchanged. If setImageResource throws and the current drawable is a BitmapDrawable whose
     * bitmap was recycled, it reopens the raw resource and decodes it straight into a bitmap; any
     * other failure is swallowed.
     */
    public final void setImageResourceSafely(ImageView imageView, int figureId) {
        if (PatchProxy.isSupport(new Object[]{imageView, new Integer(figureId)
        }, this, changeQuickRedirect, 12042810)) {
            PatchProxy.accessDispatch(new Object[]{imageView, new Integer(figureId)}, this, changeQuickRedirect, 12042810);
            return;
        }
        if (imageView != null && figureId > 0) {
            try {
                imageView.setImageResource(figureId);
            } catch (Exception ignored) {
                if (PatchProxy.isSupport(new Object[]{imageView, new Integer(figureId)
                }, this, changeQuickRedirect, 5410311)) {
                    PatchProxy.accessDispatch(new Object[]{imageView, new Integer(figureId)}, this, changeQuickRedirect, 5410311);
                    return;
                }
                Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap != null && bitmap.isRecycled()) {
                        InputStream stream = null;
                        try {
                            stream = getContext().getResources().openRawResource(figureId);
                            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
                        } catch (Exception e) {
                            LogUtil.log("checkImageResource:" + e.toString());
                        } finally {
                            // The stream is closed in finally whether decoding succeeded or not,
                            // and close errors are only logged.
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException closeError) {
                                    LogUtil.log("checkImageResource:" + closeError.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void setBackgroundResourceSafely(View view, int background) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(background)
        }, this, changeQuickRedirect, 5133867)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(background)}, this, changeQuickRedirect, 5133867);
            return;
        }
        // Same guard as the image setter, with no fallback if setBackgroundResource fails.
        if (view != null && background > 0) {
            view.setBackgroundResource(background);
        }
    }

    public final void setTextColorSafely(TextView textView, int colorId) {
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(colorId)
        }, this, changeQuickRedirect, 13476807)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Integer(colorId)}, this, changeQuickRedirect, 13476807);
            return;
        }
        if (textView != null && colorId > 0) {
            // A colorId of 0 or less keeps the current text color.
            textView.setTextColor(context.getResources().getColor(colorId));
        }
    }

    public final void setListener(UpgradeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4167995)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4167995);
            return;
        }
        // When patched, the dispatched call returns a boolean that decides whether to go on.
        // Otherwise the dialog is shown only for an Activity context that is neither finishing nor
        // destroyed, and any other context returns without showing.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3045235)) {
            if (!(boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3045235)) return;
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        } else {
            return;
        }
        super.show();
        // Listener failures are caught and printed, so an exception in onShow does not escape show
        // once the window is up.
        try {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8506765)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8506765);
                return;
            }
            if (listener != null) {
                listener.onShow(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final UpgradeDialogType getDialogType() {
        return dialogType;
    }

    public final VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Passes the event unchanged to the UpgradeReporter singleton; the click listeners send a
     * value of 1 with their own tag maps.
     */
    public final void reportEvent(String eventName, Long event_val, Map<String, Object> tags) {
        if (PatchProxy.isSupport(new Object[]{eventName, event_val, tags
        }, this, changeQuickRedirect, 9042401)) {
            PatchProxy.accessDispatch(new Object[]{eventName, event_val, tags}, this, changeQuickRedirect, 9042401);
            return;
        }
        UpgradeReporter.getInstance().report(eventName, event_val, tags);
    }

    /**
     * Alpha 0 makes the text invisible while the view keeps its layout space.
     */
    public final void hideText(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView, new Float(0.0F)
        }, this, changeQuickRedirect, 9587913)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Float(0.0F)}, this, changeQuickRedirect, 9587913);
            return;
        }
        if (textView != null) {
            textView.setAlpha(0.0F);
        }
    }

}
