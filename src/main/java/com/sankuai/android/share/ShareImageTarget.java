/*
 * Receives the image Picasso loads for a ShareActivity and hands it to the activity's share
 * dialog. In portrait, the bitmap is shown center-cropped, and the dialog gets a listener that
 * logs open and close events and, on open, navigates to jumpUrl. In landscape, the bitmap is shown
 * uncropped and no listener is set. Nothing happens if the dialog is already null when the load
 * completes, and load failures are ignored.
 */
package com.sankuai.android.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.util.ShareEventUtil;
import com.sankuai.android.share.util.ShareUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;

public final class ShareImageTarget implements Target {

    public final ShareActivity activity;
    /**
     * Navigation target used by the listener's onOpen. A null or empty value disables navigation
     * and is logged as -999.
     */
    public final String jumpUrl;

    public ShareImageTarget(ShareActivity activity, String jumpUrl) {
        this.activity = activity;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        ShareDialog dialog = activity.dialog;
        if (dialog != null) {
            // Both center crop and the listener depend on portrait orientation. In landscape, any
            // listener already on the dialog is left untouched.
            boolean centerCrop = !activity.landscape;
            if (centerCrop) {
                dialog.dialogListener = new ShareDialog.DialogListener() {
                    @Override
                    public void onOpen() {
                        // Analytics are sent only once Statistics is initialized. The id falls
                        // back to -999 when getShareId returns empty for the activity's share key.
                        if (Statistics.isInitialized()) {
                            final HashMap<String, Object> params = new HashMap<>();
                            params.put("url", TextUtils.isEmpty(jumpUrl) ? "-999" : jumpUrl);
                            params.put("id", !TextUtils.isEmpty(ShareUtils.getShareId(activity.getShareKey())) ? ShareUtils.getShareId(activity.getShareKey()) : "-999");
                            ShareEventUtil.ShareEventInfo event = ShareEventUtil.createClickEvent("b_group_j69qw1v0_mc", params);
                            event.pageInfoKey = null;
                            event.val_cid = "c_group_85oqsn4n";
                            event.send();
                        }
                        if (TextUtils.isEmpty(jumpUrl)) {
                            return;
                        }
                        final Intent jumpIntent = new Intent(Intent.ACTION_VIEW);
                        // URLs starting with "http" are passed as the url query parameter of the
                        // app's own web page URI. Any other string, such as a custom-scheme link,
                        // is used as the intent's URI directly.
                        if (jumpUrl.startsWith("http")) {
                            Uri uri = Uri.parse("demoapp://www.demoapp.example/web").buildUpon().appendQueryParameter("url", jumpUrl).build();
                            jumpIntent.setData(uri);
                        } else {
                            jumpIntent.setData(Uri.parse(jumpUrl));
                        }
                        jumpIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        // Setting the package limits resolution of the VIEW intent to this app's
                        // own activities.
                        jumpIntent.setPackage(activity.getPackageName());
                        activity.startActivity(jumpIntent);
                    }

                    @Override
                    public void onClose() {
                        if (Statistics.isInitialized()) {
                            final HashMap<String, Object> params = new HashMap<>();
                            params.put("url", TextUtils.isEmpty(jumpUrl) ? "-999" : jumpUrl);
                            params.put("id", !TextUtils.isEmpty(ShareUtils.getShareId(activity.getShareKey())) ? ShareUtils.getShareId(activity.getShareKey()) : "-999");
                            ShareEventUtil.ShareEventInfo event = ShareEventUtil.createModelViewEvent("b_group_j69qw1v0_mv", params);
                            event.pageInfoKey = null;
                            event.val_cid = "c_group_85oqsn4n";
                            event.send();
                        }
                    }
                };
            }
            Object[] args = {bitmap, Byte.valueOf((byte) (centerCrop ? 1 : 0))};
            ChangeQuickRedirect redirect = ShareDialog.changeQuickRedirect;
            // When a redirect is registered for this dialog method id, it receives the bitmap and
            // the crop flag (as byte 1 or 0), and the fields below are not set.
            if (PatchProxy.isSupport(args, dialog, redirect, 16010400)) {
                PatchProxy.accessDispatch(args, dialog, redirect, 16010400);
            } else {
                dialog.bitmap = bitmap;
                dialog.centerCrop = centerCrop;
                // The bitmap and crop flag are stored first. showBitmap is called now only when
                // the dialog already has its image view.
                if (dialog.imageView != null) {
                    dialog.showBitmap(bitmap);
                }
            }
        }
    }

    /**
     * On failure the dialog gets no image, and no error is reported.
     */
    @Override
    public final void onBitmapFailed(final Drawable drawable) {
    }

    @Override
    public final void onPrepareLoad(final Drawable drawable) {
    }
}
