/*
 * Abstract description of one available upgrade. Subclasses supply the download URL, target file
 * path, version name, MD5, parameters and a RawCall for fetching, plus start and cancel actions.
 * Its two final getters consult PatchProxy first and otherwise return fixed defaults.
 */
package com.meituan.android.upgrade;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 更新的信息抽象成的类型
 */
public abstract class UpgradeSource {
    // Robust 热修复补丁的分发入口
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 启动更新程序
     */
    public abstract void startUpgrade();

    /**
     * 获取当前软件的描述
     */
    public final String getDescription() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UpgradeSource.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11660329)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, 11660329);
        }
        // Without a patch dispatch, the description is an empty string for every subclass.
        return "";
    }

    public abstract UpgradeResources getParams();

    public abstract String getDownloadUrl();

    public abstract String getFilePath();

    public abstract String getVersionName();

    public abstract String getMd5();

    public abstract void cancel();

    public abstract com.sankuai.meituan.retrofit2.raw.RawCall createCall();

    public final long getFileSize() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = UpgradeSource.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10019858)) {
            return (Long) PatchProxy.accessDispatch(args, this, redirect, 10019858);
        }
        // Without a patch dispatch, the size is -1 whatever the subclass.
        return -1;
    }
}
