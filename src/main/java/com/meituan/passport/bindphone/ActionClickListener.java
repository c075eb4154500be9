/*
 * A single click handler whose behaviour is chosen by the int mode given at construction. Mode 0
 * treats target as a BindPhoneActivity.NavigationListener and extra as a NavagateNode, reports an
 * analytics click tagged with the login type of the listener's outer activity, then closes the
 * bind-phone flow through Utils.closeBindPhone. Any other mode treats target as an Activity and
 * extra as a Button on its decor view, removes that button and turns the mock overlay off both in
 * memory and in storage. Each step is first offered to PatchProxy, and a dispatched call replaces
 * the local body.
 */
package com.meituan.passport.bindphone;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.kernel.net.utils.MockOverlayManager;
import com.sankuai.meituan.kernel.net.utils.NetRiskChecker;

import java.util.HashMap;

/**
 * Because target and extra are typed Object, a mismatch between mode and the objects passed in
 * only shows up as a ClassCastException when the click arrives.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final int mode;

    public final Object target;

    public final Object extra;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                final BindPhoneActivity.NavigationListener listener = (BindPhoneActivity.NavigationListener) target;
                final NavagateNode node = (NavagateNode) extra;
                final BindPhoneActivity bindActivity = listener.outer;
                // The login type name is worked out once and shared by both the patch arguments
                // and the report map.
                final String loginTypeName = BaseBindPhoneFragment.toLoginTypeName(bindActivity.loginType);
                final Object[] args = {bindActivity, node, loginTypeName};
                // When PatchProxy takes this dispatch, neither the report nor closeBindPhone runs
                // here.
                if (PatchProxy.isSupport(args, null, Utils.changeQuickRedirect, 11076893)) {
                    PatchProxy.accessDispatch(args, null, Utils.changeQuickRedirect, 11076893);
                } else {
                    final Object[] reportArgs = {bindActivity, node, loginTypeName};
                    // A dispatch at this inner check replaces only the analytics report, and
                    // closeBindPhone below still runs.
                    if (PatchProxy.isSupport(reportArgs, null, Utils.changeQuickRedirect, 16126747)) {
                        PatchProxy.accessDispatch(reportArgs, null, Utils.changeQuickRedirect, 16126747);
                    } else {
                        final HashMap<String, Object> map = new HashMap<>();
                        map.put("login_type", loginTypeName);
                        // A null node still produces a report, carrying login_type alone.
                        if (node == null) {
                            AnalyticsHelper.reportClick(bindActivity, "", "", map);
                        } else {
                            switch (node) {
                                case BindChinaMobile:
                                    // Only the BindChinaMobile node adds operator_type, taken from
                                    // the registered operator plugin, or an empty string when no
                                    // plugin is registered.
                                    if (PluginRegistry.getInstance().operatorPlugin != null) {
                                        map.put("operator_type", PluginRegistry.getInstance().operatorPlugin.getOperatorType());
                                    } else {
                                        map.put("operator_type", "");
                                    }
                                    AnalyticsHelper.reportClick(bindActivity, "", "", map);
                                    break;
                                case BindDynamicVerify:
                                    AnalyticsHelper.reportClick(bindActivity, "", "", map);
                                    break;
                                default:
                                    AnalyticsHelper.reportClick(bindActivity, "", "", map);
                                    break;
                            }
                        }
                    }
                    // Runs after the report, whether the report ran locally or was dispatched.
                    Utils.closeBindPhone(bindActivity);
                }
                break;
            }
            default:
                // Tearing down the mock overlay removes the button from the decor view and clears
                // the decor view's dev kit tag. It then switches off the static
                // MockOverlayManager.enabled flag and writes both stored mock flags as false, so
                // the stored state matches the in-memory flag.
                final Activity activity = (Activity) target;
                final Button button = (Button) extra;
                if (PatchProxy.isSupport(new Object[]{activity, button, v}, null, MockOverlayManager.changeQuickRedirect, 9570293)) {
                    PatchProxy.accessDispatch(new Object[]{activity, button, v}, null, MockOverlayManager.changeQuickRedirect, 9570293);
                } else {
                    ((ViewGroup) activity.getWindow().getDecorView()).removeView(button);
                    activity.getWindow().getDecorView().setTag(R.id.dev_kit_tag_id, null);
                    MockOverlayManager.enabled = false;
                    final CIPStorageCenter center = NetRiskChecker.getStorage(activity);
                    center.setBoolean("enable_dianping_mock", false);
                    center.setBoolean("dianping_mock_enable", false);
                }
        }
    }

    /**
     * The argument order (target, extra, mode) differs from the field order, and passing 0 or any
     * other mode selects the branch in onClick.
     */
    public ActionClickListener(final Object target, final Object extra, final int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }
}
