/*
 * Abstract TextWatcher base that stores the phone EditText and the PhoneController used by the
 * formatting watchers; subclasses supply the three callbacks and read both fields.
 */
package com.meituan.passport.country.textwatcher;

import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 手机号输入框的 TextWatcher 基类，持有输入框与号码格式化控制器
 */
public abstract class PhoneTextWatcherBase implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EditText editText;
    public PhoneController phoneController;

    public PhoneTextWatcherBase(EditText phoneEditText, PhoneController phoneController) {
        // When a redirect is registered, PatchProxy handles the call and returns early, so both
        // fields stay null.
        if (PatchProxy.isSupport(new Object[]{phoneEditText, phoneController}, this, changeQuickRedirect, 9823184)) {
            PatchProxy.accessDispatch(new Object[]{phoneEditText, phoneController}, this, changeQuickRedirect, 9823184);
            return;
        }
        this.editText = phoneEditText;
        this.phoneController = phoneController;
    }
}
