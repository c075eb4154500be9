/*
 * Click listener with three behaviors selected by type: 0 reports and closes the elder login page,
 * 1 handles back on the bind phone activity's phone number step, and any other value forwards a
 * share app item to the share panel's listener. owner and item are cast per branch, so the
 * constructor arguments must match the type.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.bindphone.NavagateNode;
import com.meituan.passport.login.ElderLoginNavigateType;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.exception.babel.BabelLogger;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.keymodule.SharePanel.SharePanelAdapter;
import com.sankuai.kga.R;

public final class MultiClickHandler implements View.OnClickListener {
    
    public final int type;
    public final Object owner;
    public final Object item;
    
    public MultiClickHandler(Object owner, Object item, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                LoginActivity.ElderCloseListener closeListener = (LoginActivity.ElderCloseListener) owner;
                ElderLoginNavigateType navigateType = (ElderLoginNavigateType) item;
                // Reports page type 3 for elder account password login and 2 for every other type,
                // with code -999, before logging the close event and closing.
                LoginPageReporter.getInstance().
                        report(closeListener.this$0,
                                navigateType == ElderLoginNavigateType.AccountPassword ? 3 : 2, "-999");
                BabelLogger.logEvent("关闭", navigateType == ElderLoginNavigateType.AccountPassword ? "账号密码登录" :
                        "短信-语音验证码登录");
                closeListener.this$0.closeLogin();
                break;
            
            case 1:
                BindPhoneActivity.BackListener backListener = (BindPhoneActivity.BackListener) owner;
                NavagateNode n = (NavagateNode) item;
                
                // Logged before the retain check so the back press is recorded whether or not the
                // dialog appears.
                backListener.this$0.reportBackEvent("短信绑定输入手机号");
                // With showDynamicRetain set, the retain dialog gets this step's own title and
                // button strings plus the node.
                if (backListener.this$0.showDynamicRetain) {
                    String title = Utils.getString(R.string.passport_bind_phone_retain_dialog_content);
                    String submitTitle = Utils.getString(R.string.passport_bind_continue_login);
                    backListener.this$0.showRetainDialog(title, submitTitle, n);
                    
                } else {
                    // Without the retain flag, back goes to the activity's own back handling
                    // rather than the navigation controller used on the code step.
                    backListener.this$0.onBackPressed();
                }
                
                break;
                
            default:
                onShareItemClick((SharePanelAdapter) owner, (AppBean) item, v);
        }
    }
    
    static void onShareItemClick(final SharePanelAdapter owner, final AppBean item, final View view) {
        
        ChangeQuickRedirect changeQuickRedirect = SharePanelAdapter.changeQuickRedirect;
        
        // A patch registered under this id on the adapter's redirect replaces the listener call.
        if (PatchProxy.isSupport(new Object[]{item, view}, owner, changeQuickRedirect, 14951948)) {
            
            PatchProxy.accessDispatch(new Object[]{item, view}, owner, changeQuickRedirect, 14951948);
            
        } else {
            
            // With no listener set, the share click does nothing.
            if (owner.listener != null) {
                owner.listener.onItemClick(item);
            }
        }
    }
}
