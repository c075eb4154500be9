/*
 * Forwards a checkbox toggle to BasePassportFragment.onCheckboxChanged with the tag fixed at
 * construction, unless PatchProxy.isSupport accepts the call, in which case
 * PatchProxy.accessDispatch handles it instead.
 */
package com.meituan.passport;

import android.widget.CompoundButton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final BasePassportFragment fragment;
    public final String tag;

    public CheckedChangeListener(BasePassportFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The boolean travels in the argument array as a Byte, 1 for checked and 0 for unchecked.
        Object[] args = {tag, compoundButton, new Byte(isChecked ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = BasePassportFragment.changeQuickRedirect;
        if (PatchProxy.isSupport(args, fragment, changeQuickRedirect, 5903764)) {
            PatchProxy.accessDispatch(args, fragment, changeQuickRedirect, 5903764);
        } else {
            fragment.onCheckboxChanged(tag, isChecked);
        }
    }
}
