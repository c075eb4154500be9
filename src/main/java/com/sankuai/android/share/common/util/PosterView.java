/*
 * Builds an off-screen poster from a layout template and renders it into a bitmap with rounded
 * corners for sharing. initViews must run first: it stores the context, measures the screen width,
 * inflates the template and keeps its child views in fields. bindPosterContent then fills in the
 * text, QR code and logo for standard posters. applyPosterImage sizes and sets the main image, and
 * createPosterBitmap draws the whole view into a bitmap with 12dp corners. The static helpers
 * derive the poster config and panel text from a ShareBaseBean without needing an instance.
 */
package com.sankuai.android.share.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PanelTextConfig;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.kga.R;

public final class PosterView {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5859711231379810585L);
    }

    /**
     * Set by initViews. It is read for the corner radius, the package-name check on the logo, and
     * the screen-width fallback.
     */
    public Context context;

    /**
     * Root of the inflated template. It stays null until initViews runs, and in that case
     * createPosterBitmap returns null.
     */
    public View posterView;

    /**
     * This field and the views below are looked up by id in the template. Each may be null if the
     * id is absent, which is why the bind step checks them before use.
     */
    public TextView titleView;

    public ImageView posterImage;

    public TextView descView;

    public RelativeLayout qrLayout;

    public ImageView qrCodeImage;

    public TextView qrTextView;

    public ImageView logoImage;

    /**
     * Screen width in pixels as measured by initViews. A value of 0 means unknown and triggers the
     * fallback in getPosterWidth.
     */
    public int screenWidth;


    public PosterView() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12894935)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12894935);
        } else {
            this.screenWidth = 0;
        }
    }

    /**
     * Fills in the description and image URL on the config returned by getPosterConfig and returns
     * that same object. Returns null when the bean or its config is null.
     */
    public static PosterConfig preparePosterConfig(ShareBaseBean shareBaseBean) {
        if (PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, 1388193)) {
            return (PosterConfig) PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, 1388193);
        }

        if (shareBaseBean != null && shareBaseBean.getPosterConfig() != null) {
            PosterConfig posterConfig = shareBaseBean.getPosterConfig();
            String posterMainTitle = posterConfig.getPosterMainTitle();
            // The description falls back to the bean's title when the main title is empty; for
            // example, main title "" and title "Deal" give the description "Deal".
            posterConfig.setPosterDesc(TextUtils.isEmpty(posterMainTitle) ? shareBaseBean.getTitle() : posterMainTitle);
            // The image URL uses the config's own image string when it is non-empty, and the
            // bean's image URL otherwise.
            posterConfig.setPosterImageUrl(TextUtils.isEmpty(posterConfig.getPosterImageString()) ? shareBaseBean.getImageUrl(): posterConfig.getPosterImageString());
            return posterConfig;
        }

        return null;
    }

    public static PanelTextConfig getPanelTextConfig(ShareBaseBean shareBaseBean) {
        if(PatchProxy.isSupport(new Object[]{shareBaseBean}, null, changeQuickRedirect, 14402820)) {
            return (PanelTextConfig)PatchProxy.accessDispatch(new Object[]{shareBaseBean}, null, changeQuickRedirect, 14402820);
        } else {
            // Returns the panel text config only when its type is 0. Any other type, or a missing
            // bean or config, yields null.
            return shareBaseBean != null && shareBaseBean.getPanelTextConfig() != null && shareBaseBean.getPanelTextConfig().getType() == 0 ? shareBaseBean.getPanelTextConfig() : null;
        }
    }

    /**
     * Returns null when initViews has not run, because posterView and context are then unset.
     */
    public final Bitmap createPosterBitmap() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3038032)) {
            return (Bitmap)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3038032);
        } else if(this.posterView != null && this.context != null) {
            Bitmap bitmap = ShareDisplayUtils.viewToBitmap(this.posterView);
            // The 12dp radius is converted to pixels for this context; at density 3, for example,
            // it becomes 36px.
            int bitmapRadius = ShareDisplayUtils.dpToPx(this.context, 12.0F);
            return com.sankuai.common.utils.BitmapUtils.roundCorners(bitmap, bitmapRadius);
        } else {
            return null;
        }
    }

    /**
     * Does nothing for a null config, or for custom and direct posters, which show only the image
     * laid out by applyPosterImage.
     */
    public final void bindPosterContent(@NonNull PosterConfig posterConfig, boolean showQrLayout, String cid) {
        if(PatchProxy.isSupport(new Object[]{posterConfig, Byte.valueOf((byte)(showQrLayout?1:0)), cid}, this, changeQuickRedirect, 6447288)) {
            PatchProxy.accessDispatch(new Object[]{posterConfig, Byte.valueOf((byte)(showQrLayout?1:0)), cid}, this, changeQuickRedirect, 6447288);
        } else if(posterConfig != null && !posterConfig.isCustomPoster() && !posterConfig.isDirectPoster()) {
            String title = posterConfig.getPosterTitle();
            // An empty title leaves the template's own text in place.
            if(this.titleView != null && !TextUtils.isEmpty(title)) {
                this.titleView.setText(title);
            }

            String desc = posterConfig.getPosterDesc();
            if(this.descView != null) {
                // The description view is hidden when the main title is flagged hidden or the
                // description is empty, whereas an empty title only leaves the text unchanged.
                if(!posterConfig.isHidePosterMainTitle() && !TextUtils.isEmpty(desc)) {
                    this.descView.setText(desc);
                } else {
                    this.descView.setVisibility(View.GONE);
                }
            }

            // When showQrLayout is false, the whole QR block is hidden instead of being filled.
            if(showQrLayout) {
                String qrCodeContent = posterConfig.getQrCodeJumpUrl();
                Bitmap qrCodeBitmap;
                // The QR content is the config's jump URL when present. Otherwise it is a fixed
                // base address with cid appended, so a null cid encodes the literal text "null".
                if(!TextUtils.isEmpty(qrCodeContent)) {
                    qrCodeBitmap = com.meituan.android.base.util.BarcodeUtils.createBarcode(qrCodeContent, BarcodeFormat.QR_CODE);
                } else {
                    qrCodeBitmap = com.meituan.android.base.util.BarcodeUtils.createBarcode(("https://i.example/c/?lch=" + cid), BarcodeFormat.QR_CODE);
                }

                // A null barcode bitmap leaves the template's QR image unchanged.
                if(this.qrCodeImage != null && qrCodeBitmap != null) {
                    this.qrCodeImage.setImageBitmap(qrCodeBitmap);
                }

                String qrTextContent = posterConfig.getQrCodeDesc();
                // An empty QR description keeps the template's text.
                if(this.qrTextView != null && !TextUtils.isEmpty(qrTextContent)) {
                    this.qrTextView.setText(qrTextContent);
                }

                Bitmap logoBitmap = posterConfig.getLogoBitmap();
                // A supplied logo bitmap is shown. Without one, the template logo stays visible
                // only when the app's package name equals the fixed name below. Otherwise it is
                // made INVISIBLE, which still keeps its space in the layout.
                if(logoBitmap != null) {
                    if(this.logoImage != null) {
                        this.logoImage.setImageBitmap(logoBitmap);
                    }
                } else if(!TextUtils.equals(this.context.getPackageName(), "com.sankuai.meituan") && this.logoImage != null) {
                    this.logoImage.setVisibility(View.INVISIBLE);
                }
            } else if(this.qrLayout != null) {
                this.qrLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * posterConfig must be non-null because it is read outside the try blocks. Sizing failures are
     * swallowed, so the bitmap is still applied when layout params are missing.
     */
    public final void applyPosterImage(@Nullable Bitmap posterBitmap, PosterConfig posterConfig) {
        if(PatchProxy.isSupport(new Object[]{posterBitmap, posterConfig}, this, changeQuickRedirect, 4720676)) {
            PatchProxy.accessDispatch(new Object[]{posterBitmap, posterConfig}, this, changeQuickRedirect, 4720676);
        } else {
            if(this.posterImage != null) {
                int posterShowWidth;
                float ratio;
                if(!posterConfig.isCustomPoster() && !posterConfig.isDirectPoster()) {
                    try {
                        posterShowWidth = this.getPosterWidth();
                        ViewGroup.LayoutParams boundHeight = this.posterImage.getLayoutParams();
                        boundHeight.width = posterShowWidth;
                        // Height copies width, so a screen 1080px wide gives a square image of
                        // 1080x1080.
                        boundHeight.height = boundHeight.width;
                        this.posterImage.setLayoutParams(boundHeight);
                    } catch (Exception ignored) {
                    }
                } else {
                    // custom and direct posters show only the image, scaled to the poster width
                    try {
                        this.titleView.setVisibility(View.GONE);
                        this.descView.setVisibility(View.GONE);
                        this.qrLayout.setVisibility(View.GONE);
                        posterShowWidth = this.getPosterWidth();
                        // Uses the ratio of height to width with float division; a 600x900 bitmap
                        // gives 1.5, so at a width of 1080px the image is 1620px tall. A null
                        // bitmap throws here, and the catch leaves the size unchanged.
                        ratio = (float)posterBitmap.getHeight() / (float)posterBitmap.getWidth();
                        ViewGroup.LayoutParams params = this.posterImage.getLayoutParams();
                        params.width = posterShowWidth;
                        params.height = (int)((float)posterShowWidth * ratio);
                        this.posterImage.setLayoutParams(params);
                    } catch (Exception ignored) {
                    }
                }

                // The bitmap is set after sizing, so a null bitmap skips only this step.
                if(posterBitmap != null) {
                    this.posterImage.setImageBitmap(posterBitmap);
                }
            }

        }
    }

    /**
     * The context and screen width are set before inflating, so getPosterWidth has a value for the
     * bind and apply steps that follow.
     */
    public final void initViews(@NonNull Context context, PosterConfig posterConfig) {
        if(PatchProxy.isSupport(new Object[]{context, posterConfig}, this, changeQuickRedirect, 10484414)) {
            PatchProxy.accessDispatch(new Object[]{context, posterConfig}, this, changeQuickRedirect, 10484414);
        } else {
            this.context = context;
            Object[] objects = new Object[]{context};
            // A separate patch point covers only the width measurement. When it is patched,
            // screenWidth keeps its earlier value.
            if(PatchProxy.isSupport(objects, this, changeQuickRedirect, 10920309)) {
                PatchProxy.accessDispatch(objects, this, changeQuickRedirect, 10920309);
            } else if(context != null) {
                try {
                    // An Activity supplies its resource display metrics. Any other context asks
                    // the WindowManager for the default display.
                    if(context instanceof Activity) {
                        DisplayMetrics metrics = ((Activity)context).getResources().getDisplayMetrics();
                        this.screenWidth = metrics.widthPixels;
                    } else {
                        DisplayMetrics display = new DisplayMetrics();
                        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
                        windowManager.getDefaultDisplay().getMetrics(display);
                        this.screenWidth = display.widthPixels;
                    }
                } catch (Exception ignored) {
                    // Any failure resets the width to 0, so getPosterWidth falls back to
                    // ScreenUtils.
                    this.screenWidth = 0;
                }
            }

            // Inflated with a null root, so the view is attached to no window here and the
            // template root's layout params are not applied.
            View view = LayoutInflater.from(context).inflate(com.meituan.android.paladin.PaladinReporter.reportValue(R.layout.share_poster_template), null);
            this.posterView = view;
            this.titleView = (TextView)this.posterView.findViewById(R.id.share_poster_title);
            this.posterImage = (ImageView)this.posterView.findViewById(R.id.share_poster_image);
            this.descView = (TextView)this.posterView.findViewById(R.id.share_poster_desc);
            this.qrLayout = (RelativeLayout)this.posterView.findViewById(R.id.share_poster_qr_layout);
            this.qrCodeImage = (ImageView)this.posterView.findViewById(R.id.share_poster_qr_code);
            this.qrTextView = (TextView)this.posterView.findViewById(R.id.share_poster_qr_text);
            this.logoImage = (ImageView)this.posterView.findViewById(R.id.share_poster_qr_logo);
        }
    }

    /**
     * Returns null until initViews has run.
     */
    public final View getPosterView() {
        return this.posterView;
    }

    /**
     * A width of 0 or less means unmeasured, so the screen width is used instead.
     */
    public final int getPosterWidth() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16095503)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16095503)).intValue();
        } else {
            int posterWidth = this.screenWidth <= 0?com.dianping.util.ScreenUtils.getScreenWidth(this.context):this.screenWidth;
            return posterWidth;
        }
    }
}
