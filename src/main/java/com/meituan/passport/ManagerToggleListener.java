/*
 * Flips the login screen's manager menu between its manager label and its exit label, switches the
 * currently shown fragment's login views to match, and reports the change. It first resolves the
 * primary navigation fragment of the NavHostFragment in fragment_container. It then compares the
 * menu's current text with the manager string to decide which way to switch.
 */
package com.meituan.passport;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.passport.login.fragment.MultipleRecommendFragment;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.navigation.fragment.NavHostFragment;

public final class ManagerToggleListener implements View.OnClickListener {
    public final LoginActivity.ManagerHost owner;

    public ManagerToggleListener(LoginActivity.ManagerHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Resolve the fragment currently shown inside the navigation host
        FragmentActivity activity = owner.activity;
        Object[] params = {activity};
        ChangeQuickRedirect changeQuickRedirect = Utils.changeQuickRedirect;
        Fragment fragment = null;
        // With a redirect, the fragment comes from accessDispatch. Otherwise the lookup below
        // runs, and any Throwable it raises is logged and swallowed. A failure, or a container
        // that is not a NavHostFragment, leaves fragment null, and the toggle still goes ahead.
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, 4941665)) {
            fragment = (Fragment) PatchProxy.accessDispatch(params, null, changeQuickRedirect, 4941665);
        } else {
            try {
                Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                if (container instanceof NavHostFragment) {
                    fragment = ((NavHostFragment) container).getChildFragmentManager().getPrimaryNavigationFragment();
                }
            } catch (Throwable e) {
                LogUtils.log("jumpToTargetByNavigation failed",
                        new StringBuilder("e =").append(e.getMessage()).toString(), "");
            }
        }
        String managerText = owner.activity.getString(R.string.passport_menu_manager);
        String exitText = Utils.getString(R.string.passport_menu_manager_exit);
        // The menu text is the only mode state. If it equals the manager string, the mode is
        // entered: the text becomes the exit label and updateLoginViews gets true. Any other text,
        // including the exit label or null, switches back.
        if (TextUtils.equals(owner.activity.manager.getManagerText(), managerText)) {
            owner.activity.manager.setManagerText(exitText);
            // Both branches report the label that was shown before the click, not the new one.
            LoginPageReporter.getInstance().reportManagerToggle(fragment, managerText);
            if (fragment instanceof MultipleRecommendFragment) {
                ((MultipleRecommendFragment) fragment).updateLoginViews(true);
            }
        } else {
            owner.activity.manager.setManagerText(managerText);
            LoginPageReporter.getInstance().reportManagerToggle(fragment, exitText);
            if (fragment instanceof MultipleRecommendFragment) {
                ((MultipleRecommendFragment) fragment).updateLoginViews(false);
            }
        }
    }
}
