/*
 * Request body for addPinShortcut. The framework enforces the required fields and limits action to
 * one of the three scope constants below, which ShortcutApi.buildIntent compares against to choose
 * the launch component. key, name and picUrl become the shortcut's id, label and icon, and
 * protocol becomes either the appId extra or the data URI.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 添加图钉快捷入口的请求参数。
 */
@MsiSupport
public class PinShortcutParams {

    public static final String MMP_APPID = "scope.mmpAppId";
    public static final String MSC_APPID = "scope.mscAppId";
    public static final String SCHEME = "scope.scheme";
    /**
     * (必填) 实例唯一ID
     */
    @MsiParamChecker(required = true)
    public String key;
    /**
     * (必填) 用于显示或识别快捷访问
     */
    @MsiParamChecker(required = true)
    public String name;
    /**
     *（必填）
     */
    @MsiParamChecker(required = true)
    public String picUrl;
    /**
     * 自定义启动的 Activity 类名
     */
    public String customSchemeActivity;
    /**
     * (必填)
     */
    @MsiParamChecker(required = true)
    public String protocol;
    /**
     * (必填)
     */
    @MsiParamChecker(in = {MMP_APPID, SCHEME, MSC_APPID}, required = true)
    public String action;
    /**
     * 为 false 时添加前弹出 ShortcutDialog
     */
    public boolean useCustomDialog = false;
}
