/*
 * Request body shared by addShortcut, queryShortcut, updateShortcut and deleteShortcut.
 * ShortcutApi.validateParams adds per-type requirements on top of the annotated checks, and
 * shortcutType defaults to 2.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ShortcutParams {
    /**
     * (必填) 实例唯一ID
     */
    @MsiParamChecker(required = true)
    public String id;
    /**
     * 用于显示或识别快捷访问
     */
    public String label;
    /**
     * 图标地址
     */
    public String icon;
    /**
     * 跳转目标
     */
    public String target;
    /**
     * 快捷入口类型
     */
    @MsiParamChecker(min = 1, max = 3)
    public int shortcutType = 2;
    public String remoteViewsInfo;
    /**
     * 桌面小部件提供者id
     */
    public String widgetProviderId;
}
