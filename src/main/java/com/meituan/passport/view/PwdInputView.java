/*
 * Password entry row inflated from a layout that holds a PassportEditText, a clear button and a
 * PassportPasswordEye. The constructor wires both helpers to the edit text, resets the eye to the
 * masked state and sets a default hint at size 16. The other methods forward to the edit text:
 * text listeners, value, focus with the soft keyboard, hint and text size, the module callback and
 * the click parameter provider, while getEditText returns the current text as a String. Each
 * method first checks PatchProxy and, when it reports support, passes the call to accessDispatch
 * instead of running its body.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.module.MobileInputModule;
import com.meituan.passport.module.ModuleCallback;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ColorUtils;
import com.sankuai.kga.R;

public class PwdInputView extends RelativeLayout implements MobileInputModule {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Children found by id in the inflated layout; they are assigned only in the constructor's
     * non-dispatched branch.
     */
    public PassportEditText editText;
    public PassportClearTextView clearView;
    public PassportPasswordEye eyeView;

    static {
        PaladinReporter.reportId(8774381971845229203L);
    }

    public PwdInputView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet, 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The constructor runs three dispatch checks: one for the three-argument form and one for
        // the context-only inflation, each guarding its own body, then a last two-argument check
        // that runs in every case.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2779579)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2779579);
        } else {
            Object[] objArr2 = {context};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 5481993)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 5481993);
            } else {
                // Inflated with attachToRoot true, so the children join this layout and the
                // lookups below on the returned view find them.
                View inflate = LayoutInflater.from(context).inflate(PaladinReporter.reportValue(R.layout.passport_layout_recommend_input), this, true);
                this.editText = (PassportEditText) inflate.findViewById(R.id.input_edit_text);
                this.clearView = (PassportClearTextView) inflate.findViewById(R.id.input_clear);
                this.eyeView = (PassportPasswordEye) inflate.findViewById(R.id.input_eye);
                this.clearView.setControlerView(this.editText);
                // reset runs before any field is bound, so it only sets tag 0 and clears the
                // selected state; setControlerView then masks the edit text using that state.
                this.eyeView.reset();
                this.eyeView.setControlerView(this.editText);
                this.editText.setHintTextColor(ColorUtils.parseColor("", -16777216));
                //默认的提示文字
                Utils.setHintWithSize(this.editText, Utils.getString(R.string.passport_enter_password), 16);
            }
        }

        Object[] objArr3 = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 11065855)) {
            PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 11065855);
        }
    }

    public final void addTextChangeListener(PassportEditText.TextChangeListener textChangeListener) {
        Object[] objArr = {textChangeListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 702111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 702111);
            return;
        }
        PassportEditText passportEditText = this.editText;
        if (passportEditText != null) {
            passportEditText.addTextChangeListener(textChangeListener);
        }
    }

    /**
     * Only the first argument reaches the edit text; the second and third are replaced by empty
     * strings, both here and in the dispatch arguments.
     */
    public final void setValue(String str, String str2, String str3) {
        Object[] objArr = {str, "", ""};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2751111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2751111);
            return;
        }
        PassportEditText passportEditText = this.editText;
        if (passportEditText != null) {
            passportEditText.setValue(str, "", "");
        }
    }

    public final void requestInputFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14347948)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14347948);
            return;
        }
        // Focus is taken first, then Utils.showSoftInput is asked to show the keyboard for this
        // same field.
        this.editText.requestFocus();
        Utils.showSoftInput(getContext(), this.editText);
    }

    public void setHintTextSize(int size) {
        Object[] parm = {size};
        if (PatchProxy.isSupport(parm, this, changeQuickRedirect, 5231710)) {
            PatchProxy.accessDispatch(parm, this, changeQuickRedirect, 5231710);
            return;
        }            Context context = getContext();
        // Uses the same hint string as the constructor but with the caller's size; with no context
        // the hint is left unchanged.
        if (context != null) {
            Utils.setHintWithSize(this.editText, context.getString(R.string.passport_enter_password), size);
        }
    }

    public void setTextSize(int size) {
        Object[] parm = {size};
        if (PatchProxy.isSupport(parm, this, changeQuickRedirect, 1044989)) {
            PatchProxy.accessDispatch(parm, this, changeQuickRedirect, 1044989);
            return;
        }
        // The size goes to TextView.setTextSize, which reads a plain number as scaled pixels.
        if (editText != null) {
            editText.setTextSize(size);
        }
    }


    @Override
    public final void bindParamSource(ModuleCallback moduleCallback) {
        Object[] objArr = {moduleCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2611515)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2611515);
        } else {
            // Binding goes only to the edit text; the clear button and eye are not involved.
            this.editText.bindParamSource(moduleCallback);
        }
    }

    public String getEditText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the whole current text, which is an empty string when nothing has been typed.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 386300) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 386300) : this.editText.getText().toString();
    }

    public ClickParamProvider<String> getParamAction() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hands back the edit text's own provider; this view adds none of its own.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 505751) ? (ClickParamProvider) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 505751) : this.editText.getParamAction();
    }
}
