/*
 * Each ClickRouter pairs one target object with an integer kind, and onClick picks the branch for
 * that kind, casts target and acts on it. Kinds 0 and 1 log an operator close event and finish the
 * login activity, and kind 2 navigates to login. Kinds 3 to 6 and the default first offer the
 * click to PatchProxy and run their built-in body only when PatchProxy.isSupport declines. Nothing
 * is cached between clicks: every click reads the hook and the listeners afresh.
 */
package com.meituan.passport;

import android.view.View;

import com.meituan.passport.dialogs.ConfirmDialog;
import com.meituan.passport.dialogs.OtherLoginDialogFragment;
import com.meituan.passport.exception.babel.BabelLogger;
import com.meituan.passport.listener.ActionListener;
import com.meituan.passport.login.fragment.MobileIndexFragment;
import com.meituan.passport.plugins.OperatorHook;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.utils.AnalyticsHelper;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.view.PassportButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.SharePermissionDialog;
import com.sankuai.android.share.util.ShareUtils;

import java.util.HashMap;

/**
 * Routes a click by kind. The target must be the type that kind casts it to, or onClick throws
 * ClassCastException. Any kind outside 0 to 6 treats target as a SharePermissionDialog.
 */
public final class ClickRouter implements View.OnClickListener {
  /**
   * Selects the onClick branch; it is set once in the constructor and never changes.
   */
  public final int kind;
  public final Object target;

  @Override
  public final void onClick(View view) {
    // Sentinel operator type used when no OperatorHook is registered; it is still passed to
    // Utils.getOperatorName for the Babel log, while the analytics map gets an empty string
    // instead.
    String operatorType = "-999";
    switch (kind) {
      case 0:
        {
          // Cases 0 and 1 run the same steps and differ only in the handler type they cast target
          // to.
          LoginActivity.CloseAndSwitchHandler handler = (LoginActivity.CloseAndSwitchHandler) target;
          HashMap<String, Object> lab = new HashMap<>();
          OperatorHook operatorHook = PluginRegistry.getInstance().operatorHook;
          if (operatorHook != null) {
            operatorType = operatorHook.getOperatorType();
            lab.put("operator_type", operatorType);
            // Only reached with a registered hook, so the page reporter never receives the
            // sentinel value.
            LoginPageReporter.getInstance().reportOperatorAction(handler.activity, 1, operatorType);
          } else {
            lab.put("operator_type", "");
          }
          AnalyticsHelper.logClick(handler.activity, "b_gjapgn91", "c_lfb1eao8", lab);
          BabelLogger.logOperatorEvent("\u5173\u95ed", Utils.getOperatorName(operatorType));
          handler.activity.finishLogin();
          return;
        }
      case 1:
        {
          LoginActivity.CloseHandler handler = (LoginActivity.CloseHandler) target;
          HashMap<String, Object> lab = new HashMap<>();
          OperatorHook operatorHook = PluginRegistry.getInstance().operatorHook;
          if (operatorHook != null) {
            operatorType = operatorHook.getOperatorType();
            lab.put("operator_type", operatorType);
            LoginPageReporter.getInstance().reportOperatorAction(handler.activity, 1, operatorType);
          } else {
            lab.put("operator_type", "");
          }
          AnalyticsHelper.logClick(handler.activity, "b_gjapgn91", "c_lfb1eao8", lab);
          BabelLogger.logOperatorEvent("\u5173\u95ed", Utils.getOperatorName(operatorType));
          handler.activity.finishLogin();
          return;
        }
      case 2:
        // Passes null as the navigation type, unlike NavigateClickListener kind 0, which passes
        // its stored type.
        Utils.navigateToLogin(((LoginActivity.SwitchHandler) target).activity, null);
        return;
      case 3:
        {
          ConfirmDialog dialog = (ConfirmDialog) target;
          Object[] args = {view};
          ChangeQuickRedirect changeQuickRedirect = ConfirmDialog.changeQuickRedirect;
          if (PatchProxy.isSupport(args, dialog, changeQuickRedirect, 10413463)) {
            PatchProxy.accessDispatch(args, dialog, changeQuickRedirect, 10413463);
          } else {
            // The dialog's own click listener runs before its action listener; either may be null
            // and is then skipped.
            View.OnClickListener clickListener = dialog.clickListener;
            if (clickListener != null) {
              clickListener.onClick(view);
            }
            ActionListener actionListener = dialog.actionListener;
            if (actionListener != null) {
              actionListener.onAction();
            }
          }
          return;
        }
      case 4:
        {
          OtherLoginDialogFragment dialog = (OtherLoginDialogFragment) target;
          Object[] args = {view};
          ChangeQuickRedirect changeQuickRedirect = OtherLoginDialogFragment.changeQuickRedirect;
          if (PatchProxy.isSupport(args, dialog, changeQuickRedirect, 349493)) {
            PatchProxy.accessDispatch(args, dialog, changeQuickRedirect, 349493);
          } else {
            // Dismisses the dialog with its animation; the clicked view is not consulted.
            dialog.dismissWithAnimation();
          }
          return;
        }
      case 5:
        {
          MobileIndexFragment fragment = (MobileIndexFragment) target;
          Object[] args = {view};
          ChangeQuickRedirect changeQuickRedirect = MobileIndexFragment.changeQuickRedirect;
          if (PatchProxy.isSupport(args, fragment, changeQuickRedirect, 15635326)) {
            PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 15635326);
          } else {
            // Only reports a page click for the fragment with a fixed string; the click has no
            // other effect here.
            LoginPageReporter.getInstance().reportPageClick(fragment, "c_edycunb");
          }
          return;
        }
      case 6:
        {
          PassportButton button = (PassportButton) target;
          Object[] args = {view};
          ChangeQuickRedirect changeQuickRedirect = PassportButton.changeQuickRedirect;
          if (PatchProxy.isSupport(args, button, changeQuickRedirect, 16760185)) {
            PatchProxy.accessDispatch(args, button, changeQuickRedirect, 16760185);
          } else if (button.clickListener != null) {
            View.OnClickListener beforeClickListener = button.beforeClickListener;
            if (beforeClickListener != null) {
              beforeClickListener.onClick(view);
            }
            // The order is before, main, after; each listener is read from the button at click
            // time.
            button.clickListener.onClick(view);
            View.OnClickListener afterClickListener = button.afterClickListener;
            if (afterClickListener != null) {
              afterClickListener.onClick(view);
            }
          }
          return;
        }
      default:
        {
          SharePermissionDialog dialog = (SharePermissionDialog) target;
          Object[] args = {view};
          ChangeQuickRedirect changeQuickRedirect = SharePermissionDialog.changeQuickRedirect;
          if (PatchProxy.isSupport(args, dialog, changeQuickRedirect, 4829122)) {
            PatchProxy.accessDispatch(args, dialog, changeQuickRedirect, 4829122);
          } else {
            // Ends sharing through the dialog's activity before setting handled to true.
            ShareUtils.finishShare(dialog.getActivity());
            dialog.handled = true;
          }
          return;
        }
    }
  }

  /**
   * The argument order is target first and kind second, the reverse of the field order.
   */
  public ClickRouter(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }
}
