/*
 * One click listener with three behaviors chosen by the type code: 0 starts a dynamic code request
 * from the fragment's phone field, 1 reports and closes the login page, and any other value
 * handles back on the bind phone activity's code step. owner and item are stored untyped and cast
 * per branch, so each constructor call must pass the pair its type expects, or the click throws
 * ClassCastException.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.bindphone.BindPhoneActivity;
import com.meituan.passport.bindphone.NavagateNode;
import com.meituan.passport.login.LoginNavigateType;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.DynamicCodeTask;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportEditText;
import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.navigation.NavigationController;

import java.util.HashMap;

public final class LoginClickHandler implements View.OnClickListener {
    
    public final int type;
    public final Object owner;
    public final Object item;
    
    public LoginClickHandler(Object owner, Object item, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }
    
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                DynamicLoginFragment dynamicLoginFragment = ((DynamicLoginFragment) owner);
                PassportEditText psp = (PassportEditText) item;
                ChangeQuickRedirect changeQuickRedirect = DynamicLoginFragment.changeQuickRedirect;
                
                // A patch registered under this id replaces the whole request branch, including
                // the click report.
                if (PatchProxy.isSupport(new Object[]{psp, v}, dynamicLoginFragment, changeQuickRedirect, 4069050)) {
                    
                    PatchProxy.accessDispatch(new Object[]{psp, v}, dynamicLoginFragment, changeQuickRedirect,
                            4069050);
                    
                } else {
                    
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // The page key is added only while the fragment is attached to an activity;
                    // otherwise the click is reported without it.
                    if (dynamicLoginFragment.getActivity() != null) {
                        hashMap.put("pagekey", dynamicLoginFragment.getActivity().getClass().getName());
                    }
                    
                    AnalyticsHelper.reportFragmentClick(dynamicLoginFragment, "b_group_lw0u8n4k_mc", "c_0ov25mx3",
                            hashMap);
                    
                    (dynamicLoginFragment.task = new DynamicCodeTask(psp.getText().toString(),
                            dynamicLoginFragment)).count = 61;
                    
                    // Runs after a new DynamicCodeTask, built from the phone field's text, is
                    // stored on the fragment with count set to 61; the action view then gets a
                    // fresh click action created from an empty string.
                    dynamicLoginFragment.actionView.clickAction = ClickActionFactory.create("");
                }
                break;
            
            case 1:
                LoginActivity.CloseListener closeListener = (LoginActivity.CloseListener) owner;
                LoginNavigateType navigateType = (LoginNavigateType) item;
                // Page type 3 is reported for account password login and 2 for every other
                // navigate type, each with the code -999.
                LoginPageReporter.getInstance().
                        report(closeListener.this$0, navigateType == LoginNavigateType.AccountPassword ? 3 : 2,
                                "-999");
                
                AnalyticsHelper.reportActivityClick(closeListener.this$0, "b_gjapgn91", "c_hvcwz3nv");
                // The close event is labeled as account password login or, for any other type, as
                // SMS or voice code login.
                BabelLogger.logEvent("关闭", navigateType == LoginNavigateType.AccountPassword ? "账号密码登录" :
                        "短信-语音验证码登录");
                // Closing comes last, after both reports and the event log have been sent.
                closeListener.this$0.closeLogin();
                
                break;
            
            default:
                BindPhoneActivity.BackListener backListener = (BindPhoneActivity.BackListener) owner;
                NavagateNode n = (NavagateNode) item;
                
                // The back event is reported before the retain check, so it is logged on both
                // paths.
                backListener.this$0.reportBackEvent("短信绑定输入验证码");
                
                // With showDynamicRetain set, a retain dialog is shown with the two strings and
                // the node; otherwise the navigation controller of the fragment container goes up
                // one step.
                if (backListener.this$0.showDynamicRetain) {
                    String title = Utils.getString(R.string.passport_bind_phone_retain_dialog_content_v2);
                    String submitTitle = Utils.getString(R.string.passport_bind_continue_wait_dynamic_code);
                    backListener.this$0.showRetainDialog(title, submitTitle, n);
                    
                } else {
                    NavigationController.from(backListener.this$0.fragmentContainer).navigateUp();
                }
                break;
        }
    }
}
