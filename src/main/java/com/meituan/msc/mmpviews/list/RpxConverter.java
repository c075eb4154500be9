/*
 * Converts dimension strings to pixels. An rpx suffix or no unit scales the number by screen width
 * over 750, while a px suffix goes through DimensionUtil.toPixelFromDIP. The display metrics are
 * cached in a static field on the first non-zero rpx conversion and reused afterwards.
 */
package com.meituan.msc.mmpviews.list;

import android.content.Context;
import android.util.DisplayMetrics;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RpxConverter {
    public static DisplayMetrics displayMetrics;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(264672506951450748L);
    }

    public static double parseDimension(Context context, String dimension) {
        Object[] args = {context, dimension};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7011261)) {
            return (Double) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7011261);
        }
        double result;
        String trimDimen = dimension.trim();
        if (trimDimen.endsWith("rpx")) {
            // rpx is tested before px because every rpx string also ends with px; length minus 3
            // strips the suffix.
            result = parseRpx(context, trimDimen, trimDimen.length() - 3);
        } else if (trimDimen.endsWith("px")) {
            result = DimensionUtil.toPixelFromDIP(Double.parseDouble(trimDimen.substring(0, trimDimen.length() - 2)));
        } else {
            // values without a unit are treated as rpx
            try {
                result = parseRpx(context, trimDimen, trimDimen.length());
            } catch (NumberFormatException e) {
                // Only the unitless branch tolerates bad numbers: "auto" gives 0, while an
                // unparseable px or rpx value throws.
                result = 0;
            }
        }
        return result;
    }

    private static double parseRpx(Context context, String rpxValue, int subLength) {
        double rpx = Double.parseDouble(rpxValue.substring(0, subLength));
        // Zero returns before the metrics are touched, so 0rpx gives 0 rather than the 1 below.
        if (rpx == 0) {
            return 0;
        }
        if (displayMetrics == null) {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        // Example: 375rpx on a screen 1080 pixels wide gives 375 / 750 * 1080 = 540.
        double pxOnScreen = rpx / 750f * displayMetrics.widthPixels;
        // round toward zero with a small tolerance; a non-zero size never ends up as 0
        double pxResult = pxOnScreen >= 0 ? Math.floor(pxOnScreen + 1e-4) : Math.ceil(pxOnScreen - 1e-4);
        // Example: 1rpx on a screen 720 pixels wide gives 0.96, which is floored to 0 and then
        // returned as 1.
        return pxResult == 0 ? 1 : pxResult;
    }
}
