/*
 * Handles the broadcast that ends the pip floating view: FloatViewReceiver responds to each intent
 * it receives by passing the close-by-business-operation exit reason to a static PipManager
 * routine, which it reaches through PatchProxy.
 */
package com.meituan.msi.pip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PipManager {
    /**
     * Static redirect that PatchProxy consults for PipManager's methods; FloatViewReceiver also
     * reads it when dispatching the exit.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * pip 悬浮窗的退出action
     */
    public static class FloatViewReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onReceive(Context context, Intent intent) {
            Object[] objArr = {context, intent};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When a replacement is registered under this method id, that replacement handles the
            // broadcast and the default body below is skipped.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3287760)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3287760);
                return;
            }
            PipExitReason pipExitReason = PipExitReason.EXIT_CLOSE_BY_BIZ_OPERATION;
            Object[] exitArgs = {pipExitReason};
            ChangeQuickRedirect managerRedirect = PipManager.changeQuickRedirect;
            if (PatchProxy.isSupport(exitArgs, null, managerRedirect, 9786096)) {
                ((Boolean) PatchProxy.accessDispatch(exitArgs, null, managerRedirect, 9786096)).booleanValue();
            }
        }
    }

    static {
        PaladinReporter.reportId(1432020211331818738L);
    }
}
