/*
 * Transparent container that, once the base launch goes ahead, puts a hidden image view beneath
 * its page content and requests a screenshot of the live container under it. Whether to go on is
 * read from quitBeforeLaunch, which the base onCreate sets; the container below comes from
 * FusionPageManager.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.meituan.msc.common.utils.DisplayUtil;
import com.meituan.msc.modules.container.fusion.FusionPageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

/**
 * Container shown over the page that opened it (half pages, pop-ups). Behind its page it shows a
 * screenshot of that page; a tap there goes back.
 */
public class MSCTransparentActivity extends MSCActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String logTag = "MSCTransparentActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already called finish here, so no views are added.
        if (quitBeforeLaunch) {
            return;
        }
        ImageView bgImage = new ImageView(this);
        bgImage.setId(R.id.bgImage);
        bgImage.setVisibility(android.view.View.GONE);
        bgImage.setOnClickListener(new BackPressClickListener(this));
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // Index 0 makes the image the first content child, drawn beneath the page views.
        content.addView(bgImage, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The most recent live, non-finishing container other than this one; when there is none,
        // no screenshot is requested.
        Activity below = FusionPageManager.getTopActivityExcept(this);
        if (below != null) {
            DisplayUtil.takeScreenshot(below, new ScreenshotCallback(this, below));
        }
    }

    @Override
    public boolean isTransparent() {
        return true;
    }
}
