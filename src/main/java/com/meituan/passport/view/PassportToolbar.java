package com.meituan.passport.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

/** Toolbar of the passport pages with a back (navigation) and a menu click. */
public class PassportToolbar extends Toolbar {
    public View.OnClickListener menuClickListener;
    /** Text of the account manager entry ("manage" / "exit manage"). */
    public String managerText;

    public PassportToolbar(Context context) {
        this(context, null);
    }

    public PassportToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuClickListener(View.OnClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setBackClickListener(View.OnClickListener listener) {
        setNavigationOnClickListener(listener);
    }

    public String getManagerText() {
        return managerText;
    }

    public void setManagerText(String text) {
        this.managerText = text;
        setSubtitle(text);
    }

    /** Shows the back icon and runs listener when it is clicked. */
    public void setBackNavigation(int iconRes, View.OnClickListener listener) {
        setNavigationIcon(iconRes);
        setNavigationOnClickListener(listener);
    }

    public void setBackImageColor(int color) {
        Drawable icon = getNavigationIcon();
        if (icon != null) {
            icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void setMenuTextColor(int color) {
        setSubtitleTextColor(color);
    }
}
