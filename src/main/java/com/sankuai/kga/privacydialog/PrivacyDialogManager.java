/*
 * Drives the privacy consent sequence on a FragmentManager. showPrivacyDialog checks the activity
 * and passes its fragment manager to showPrivacyFlow, which shows the privacy dialog and on a
 * first refusal chains into the detain dialogs through DetainCallback. Every dialog is added
 * through showDialog, which replaces any fragment under the same tag and attaches the callback.
 * For example, refuse, refuse, agree to the second detain dialog, then refuse the retried privacy
 * dialog shows four dialogs and ends with false.
 */
package com.sankuai.kga.privacydialog;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.splash.PrivacyDialogCallback;

public final class PrivacyDialogManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8374869172729709600L);
    }

    public static void showPrivacyDialog(FragmentActivity fragmentActivity, PrivacyCallback privacyCallback) {
        Object[] objArr = {fragmentActivity, privacyCallback};
        ChangeQuickRedirect changeQuickRedirect = PrivacyDialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7043672)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7043672);
            return;
        }
        // A missing or destroyed activity cannot host fragments, so false is reported at once; on
        // these paths the callback is cast to PrivacyDialogCallback, so callers must pass that
        // type.
        if (fragmentActivity != null && !fragmentActivity.isDestroyed()) {
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            if (supportFragmentManager == null) {
                ((PrivacyDialogCallback) privacyCallback).onResult(false);
                return;
            } else {
                showPrivacyFlow(supportFragmentManager, privacyCallback, false);
                return;
            }
        }
        ((PrivacyDialogCallback) privacyCallback).onResult(false);
    }

    public static void showDialog(FragmentManager fragmentManager, String tag, BasePrivacyDialog dialog, PrivacyCallback privacyCallback) {
        Object[] objArr = {fragmentManager, tag, dialog, privacyCallback};
        ChangeQuickRedirect changeQuickRedirect = PrivacyDialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 831122)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 831122);
            return;
        }
        // Bad input is answered with false without showing anything; in showPrivacyFlow that false
        // takes the refusal branch, so a null manager passes through each detain step, each
        // failing the same way, and ends in false.
        if (fragmentManager == null || TextUtils.isEmpty(tag) || dialog == null) {
            privacyCallback.onResult(false);
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            privacyCallback.onResult(false);
            return;
        }
        // Drop a previous dialog with the same tag before adding the new one
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.remove(fragment);
        }
        // The callback is attached before the add so it is in place before any button can be
        // tapped.
        dialog.setCallback(privacyCallback);
        // commitAllowingStateLoss does not throw if the activity has already saved its state; the
        // transaction is scheduled rather than run immediately.
        transaction.add(dialog, tag).commitAllowingStateLoss();
    }

    /**
     * Shows the privacy dialog; a refusal leads to the detain dialogs unless this is already the retry.
     */
    public static void showPrivacyFlow(final FragmentManager fragmentManager, final PrivacyCallback privacyCallback, final boolean isRetry) {
        // The boolean goes into the dispatch arguments as a Byte of 1 or 0.
        Object[] objArr = {fragmentManager, privacyCallback, new Byte(isRetry ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PrivacyDialogManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1542022)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1542022);
        } else {
            showDialog(fragmentManager, "permission_dialog_1", new PrivacyDialog(), new PrivacyCallback() {
                @Override
                public void onResult(boolean agreed) {
                    // First pass with isRetry false: a refusal opens detain step 1. Retry pass
                    // with isRetry true, started by DetainCallback: a refusal is final, so the
                    // privacy dialog appears at most twice.
                    if (agreed) {
                        privacyCallback.onResult(true);
                    } else if (isRetry) {
                        privacyCallback.onResult(false);
                    } else {
                        FragmentManager fragmentManager2 = fragmentManager;
                        PrivacyCallback privacyCallback2 = privacyCallback;
                        Object[] objArr2 = {fragmentManager2, privacyCallback2};
                        ChangeQuickRedirect changeQuickRedirect2 = PrivacyDialogManager.changeQuickRedirect;
                        // This separate check lets PatchProxy take over the detain step on its
                        // own, apart from the rest of showPrivacyFlow.
                        if (PatchProxy.isSupport(objArr2, null, changeQuickRedirect2, 5488629)) {
                            PatchProxy.accessDispatch(objArr2, null, changeQuickRedirect2, 5488629);
                        } else {
                            PrivacyDialogManager.showDialog(fragmentManager2, "permission_dialog_2", DetainDialog.newInstance(1), new DetainCallback(privacyCallback2, fragmentManager2));
                        }
                    }
                }
            });
        }
    }
}
