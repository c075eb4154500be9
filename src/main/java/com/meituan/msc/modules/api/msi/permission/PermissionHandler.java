/*
 * Decides whether a permission request from the runtime may go ahead. It asks its PermissionModule
 * for a deny state and, when one is reported, writes the reason into the caller's StringBuilder.
 * Otherwise it asks the module to request the permissions on the activity of the top page host.
 * The module builds this handler in its constructor and passes itself in, so the handler's checks
 * use that module's counter and limit.
 */
package com.meituan.msc.modules.api.msi.permission;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.modules.container.PageHost;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msi.provider.PermissionProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PermissionHandler implements PermissionProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MSCRuntime engine;
    public PermissionModule module;

    static {
        PaladinReporter.reportId(6729627959493490846L);
    }

    public PermissionHandler(MSCRuntime mSCRuntime, PermissionModule permissionModule) {
        Object[] objArr = {mSCRuntime, permissionModule};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy supports a redirect for this constructor, the call is dispatched there
        // and neither field is set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12164348)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12164348);
            return;
        }
        this.engine = mSCRuntime;
        this.module = permissionModule;
    }

    public final boolean checkPermission(String[] strArr, String str, StringBuilder sb) {
        Object[] objArr = {strArr, str, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16183383)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16183383)).booleanValue();
        }
        // An empty or null list, or a handler without a module, returns false before the module's
        // deny counter is touched.
        if (strArr == null || strArr.length <= 0 || this.module == null) {
            return false;
        }
        int checkDenyState = this.module.checkDenyState(strArr);
        // States 1 and 2 return true with the reason appended, so sb must be non-null whenever a
        // deny state can be reached.
        if (checkDenyState == 1 || checkDenyState == 2) {
            sb.append(this.module.getDenyMessage(checkDenyState));
            return true;
        }
        // With no page host on top there is no activity to request from, so the result is false.
        PageHost q0 = this.engine.getContainerManager().getTopPageHost();
        if (q0 != null) {
            return this.module.requestPermission(q0.getActivity(), strArr, str);
        }
        return false;
    }
}
