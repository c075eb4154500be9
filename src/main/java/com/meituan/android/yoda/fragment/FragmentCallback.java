/*
 * Routes FragmentEventListener events from a verification view to its BaseFragment. The
 * list-switch, error and success handlers first let PatchProxy take the call; otherwise they log
 * under the fragment's logTag and call the fragment's own hook. List switches also reach the host
 * activity when it implements ListSwitchListener. Errors may restart verification instead of being
 * reported. Successes reach the fragment's verifyListener after the fragment's onVerifySuccess.
 */
package com.meituan.android.yoda.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.yoda.config.ConfigUtil;
import com.meituan.android.yoda.data.DataEntry;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.interfaces.FragmentEventListener;
import com.meituan.android.yoda.interfaces.ListSwitchListener;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FragmentCallback implements FragmentEventListener {
    public final BaseFragment fragment;

    public FragmentCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Goes straight to switchToVerify with no PatchProxy check.
     */
    @Override
    public final void onSwitch(String requestCode, int listIndex) {
        //        处理界面切换时的事件
        fragment.switchToVerify(requestCode, listIndex);
    }

    @Override
    public final void onListSwitch(String requestCode, int listIndex, @Nullable Bundle bundleExtra) {
//        处理验证方式列表的界面切换事件
        BaseFragment fragment = this.fragment;
        // listIndex is boxed so it fits the Object[] handed to PatchProxy.
        Object[] args = new Object[]{requestCode, new Integer(listIndex), bundleExtra};
        ChangeQuickRedirect changeQuickRedirect = BaseFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, fragment, changeQuickRedirect, 5215212)) {
            PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 5215212);
        } else {
            YodaLogger.log(fragment.logTag, "handleVerifyListSwitch, requestCode = " + requestCode + ", listIndex = " + listIndex, true);
            // The fragment hook runs first; then the activity, if it implements
            // ListSwitchListener, gets the same three arguments.
            fragment.onVerifyListSwitch(requestCode, listIndex, bundleExtra);
            if (fragment.getActivity() instanceof ListSwitchListener) {
                ((ListSwitchListener) fragment.getActivity()).switchVerifyList(requestCode, listIndex, bundleExtra);
            }
        }
    }

    @Override
    public final void onError(String requestCode, Error error) {
//    处理验证异常事件
        BaseFragment fragment = this.fragment;
        Object[] args = new Object[]{requestCode, error};
        ChangeQuickRedirect changeQuickRedirect = BaseFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, fragment, changeQuickRedirect, 3094575)) {
            PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 3094575);
        } else {
            String str = null;

            // A null error is logged as the text "null" and always ends in onVerifyError.
            if (error == null) {
                str = "null";
            } else {
                str = error.toString();
            }

            YodaLogger.log(fragment.logTag, "handleVerifyError, requestCode = " + requestCode + ", error = " + str, true);

            // The entry is looked up by the fragment's own requestCode, not by the requestCode
            // argument.
            DataEntry e = DataManager.get(fragment.requestCode);
            // A restart needs a stored entry, a verifyConfig and a non-null error that
            // ConfigUtil.isRestartError accepts, plus an enabled config; a restart error with a
            // disabled config still ends in onVerifyError.
            if (e == null || e.verifyConfig == null || error == null || !ConfigUtil.isRestartError(error)) {
                fragment.onVerifyError(requestCode, error);
            } else {
                if (e.verifyConfig.isEnabled()) {
                    // Restarts with the code carried by the error rather than the requestCode
                    // argument.
                    fragment.restartVerify(error.requestCode);
                } else {
                    fragment.onVerifyError(requestCode, error);
                }
            }
        }

    }

    //                处理验证通过事件
    @Override
    public final void onSuccess(String requestCode, String secondaryVerifyToken) {
        BaseFragment fragment = this.fragment;
        Object[] args = new Object[]{requestCode, secondaryVerifyToken};
        ChangeQuickRedirect changeQuickRedirect = BaseFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, fragment, changeQuickRedirect, 15082666)) {
            PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 15082666);
        } else {
            YodaLogger.log(fragment.logTag, "handleVerifySuccess, requestCode = " + requestCode + ", responseCode = " + secondaryVerifyToken, true);
            // Fragment hook first, then the outer verifyListener, so the fragment's own success
            // handling completes before the listener is notified.
            fragment.onVerifySuccess(requestCode, secondaryVerifyToken);
            fragment.verifyListener.onSuccess(requestCode, secondaryVerifyToken);
        }
    }

}
