/*
 * Opens the one-key login dialog on an activity, passing the page label, the login type and the
 * carrier type to OperatorLoginDialogFragment as arguments.
 */
package com.meituan.passport.onekeylogin.moduleinterface;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;

/** The one-key login dialog of the registry: OperatorLoginDialogFragment with its arguments. */
public class OperatorLoginDialogProviderImpl implements OperatorLoginDialogProvider {
    @Override
    public void showOperatorLoginDialog(FragmentActivity activity, String catePage, String operatorType) {
        // Nothing is shown for a null or finishing activity, or when a fragment tagged TAG is
        // already in its manager, so a second call does not add a second dialog.
        if (activity == null || activity.isFinishing()
                || activity.getSupportFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        OperatorLoginDialogFragment dialog = new OperatorLoginDialogFragment();
        Bundle args = new Bundle();
        args.putString("cate_page", catePage);
        // The type is fixed to "operator"; only cate_page and operatorType come from the caller.
        args.putString("type", "operator");
        args.putString("operatorType", operatorType);
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }
}
