/*
 * Plain holder for the resource ids the upgrade UI uses for dialog background, text color,
 * progress bar, icon, button background and close icon. The DrawableRes and ColorRes annotations
 * let lint check that each field receives the right kind of id.
 */
package com.meituan.android.upgrade;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 升级ui需要的资源
 */
public final class UpgradeResources {
    public static ChangeQuickRedirect changeQuickRedirect;
    @DrawableRes
    public int dialogBgRes;//dialog背景
    @ColorRes
    public int textColorRes;//文字颜色
    @DrawableRes
    public int progressRes;//进度条
    @DrawableRes
    public int iconRes;//icon
    @DrawableRes
    public int buttonBgRes;//按键背景
    @DrawableRes
    public int closeIconRes;//关闭icon

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1275464568978813130L);
    }
}
