package com.meituan.passport;

import android.view.View;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.utils.DynamicCodeTask;
import com.meituan.passport.view.TextButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

/**
 * Dynamic-code login page: the send-code button (actionView) is enabled while the network is up,
 * no mask covers the page and no code countdown (task) runs.
 */
public class DynamicLoginFragment extends BasePassportFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean maskFlag;
    public boolean networkFlag = true;
    public ClickParamProvider<Mobile> mobileProvider;
    public DynamicCodeTask task;
    /** The code action of the page: its button and the code parameter (reset on a new send). */
    public CodeAction actionView = new CodeAction();

    public static class CodeAction {
        public TextButton button;
        public ClickActionFactory<String> clickAction = ClickActionFactory.create("");
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_mobile_login;
    }

    @Override
    public void initViews(View view, android.os.Bundle savedInstanceState) {
        View button = view.findViewById(R.id.passport_login_button);
        if (button instanceof TextButton) {
            actionView.button = (TextButton) button;
        }
        updateViewState();
    }

    /** Refreshes the send-code button from the flags and the countdown. */
    public void updateViewState() {
        TextButton button = actionView == null ? null : actionView.button;
        if (button == null) {
            return;
        }
        boolean counting = task != null && task.count > 0;
        button.setEnabled(networkFlag && !maskFlag && !counting);
        if (counting) {
            button.setText(task.count + "s");
        }
    }
}
