/*
 * Routes string results and view clicks from the outer login page into the
 * OuterMobileOperatorFragment it wraps, which is its only state. A result marks the agreement as
 * accepted and then either logs in with the OAuth item parsed from the string or, when the string
 * is empty, starts the one-key login. A click on any view other than a CompoundButton flips the
 * agreement box and reports the new choice.
 */
package com.meituan.passport.onekeylogin.outer;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;

import com.meituan.passport.StringCallback;
import com.meituan.passport.pojo.OAuthItem;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;

public final class OuterLoginListener implements StringCallback {
    public final OuterMobileOperatorFragment fragment;

    public OuterLoginListener(OuterMobileOperatorFragment fragment) {this.fragment = fragment;}

    @Override
    public final void onStringResult(@NonNull String result) {
        // This runs before the branch, so both login paths start with the agreement already
        // accepted.
        fragment.setAgreementChecked(fragment.agreementBox, true);
        if (!TextUtils.isEmpty(result)) {
            final OAuthItem item = OAuthItem.from(result);
            // A string that does not parse into an item changes only the agreement state.
            if (item != null) {
                OuterMobileOperatorFragment.loginWithOAuthItem(fragment, item.type, item.name);
            }
        } else {
            fragment.prepareLogin();
            LoginPageReporter.getInstance().reportOneKeyLogin(fragment.getActivity(), fragment.agreementBox.isChecked(),
                    Utils.getOperator(fragment.operatorType));
        }

    }

    @Override
    public final void onViewClicked(View v) {
        // The state is read before the toggle so the report can send the new state. For example,
        // an unchecked box gives checked false, the box is set to true, and the 勾选 label is
        // reported; a checked box reports 取消.
        final boolean checked = fragment.agreementBox != null && fragment.agreementBox.isChecked();
        // A click that comes from a CompoundButton itself passes through here with no change.
        if (!(v instanceof CompoundButton)) {
            if (fragment.agreementBox != null) {
                fragment.agreementBox.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                fragment.setAgreementChecked(fragment.agreementBox, !checked);
                LoginPageReporter.getInstance().reportAgreementClick(fragment.getActivity(),
                        !checked ? "勾选" : "取消", fragment.statsHelper.getStatsLabel(fragment.operatorType));
            }
        }
    }
}
