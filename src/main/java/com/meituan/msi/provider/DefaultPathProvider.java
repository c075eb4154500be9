/*
 * Decorates another PathProvider. Relative paths passed to toLocalPath are resolved here against
 * the MSI root, and every other call is forwarded unchanged to the wrapped provider. Each method
 * first asks PatchProxy whether a replacement is registered under its method id, and if one is, it
 * returns that replacement's result without running the default body.
 */
package com.meituan.msi.provider;

import com.meituan.msi.MsiConstants;
import com.meituan.msi.util.file.FileUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class DefaultPathProvider implements PathProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Wrapped provider that receives every delegated call. It is never null-checked, so a null
     * value fails with NullPointerException on the first forwarded call.
     */
    public PathProvider provider;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7755644825685641753L);
    }

    public DefaultPathProvider(PathProvider pathProvider) {
        Object[] objArr = {pathProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a replacement handles construction, the delegate is not assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4522636)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4522636);
        } else {
            this.provider = pathProvider;
        }
    }

    @Override // com.meituan.msi.provider.PathProvider
    public final String toLocalPath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13035534)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13035534);
        } else if (FileUtil.isRelativePath(str)) {
            return FileUtil.toAbsolutePath(MsiConstants.getRoot(), str);
        } else {
            return this.provider.toLocalPath(str);
        }
    }

    @Override // com.meituan.msi.provider.PathProvider
    public final String resolvePath(String str, int i) {
        Object[] objArr = {str, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11200703)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11200703);
        }
        // Resolution, including the meaning of the int argument, is left entirely to the delegate.
        return this.provider.resolvePath(str, i);
    }

    @Override // com.meituan.msi.provider.PathProvider
    public final String resolveAlias(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8763410)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8763410);
        }
        return this.provider.resolveAlias(str);
    }

    @Override // com.meituan.msi.provider.PathProvider
    public final String getRootPath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7920787)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7920787);
        }
        // The root reported here comes from the delegate and is not necessarily the MsiConstants
        // root that toLocalPath uses for relative paths.
        return this.provider.getRootPath();
    }

    @Override // com.meituan.msi.provider.PathProvider
    public final String getCachePath() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3638204)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3638204);
        }
        return this.provider.getCachePath();
    }

    @Override // com.meituan.msi.provider.PathProvider
    public final File getBaseDir() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11809136)) {
            return (File) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11809136);
        }
        return this.provider.getBaseDir();
    }
}
