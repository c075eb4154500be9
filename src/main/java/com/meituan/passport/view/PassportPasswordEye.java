/*
 * Eye-style toggle image that masks or reveals the text of a bound EditText. The view's Integer
 * tag holds the visibility state: 0 masks the text with PasswordTransformationMethod and clears
 * the selected state, while 1 reveals it with HideReturnsTransformationMethod and sets selected.
 * setControlerView stores the field and reset writes tag 0, and both then call
 * updateTransformation, which reads the tag and applies it. Each method first asks PatchProxy
 * whether to hand the call to accessDispatch, and if so skips its own body.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.annotation.RestrictTo;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.PassportClickListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class PassportPasswordEye extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Field the transformation is applied to; while it is null, updateTransformation only changes
     * the selected state.
     */
    public EditText controlView;

    static {
        PaladinReporter.reportId(5500825978156096559L);
    }

    public PassportPasswordEye(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet, 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Starts in state 0 (masked); click handling is delegated to PassportClickListener with
        // code 7.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8531660)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8531660);
        } else {
            setOnClickListener(new PassportClickListener(this, 7));
            setTag(0);
            setContentDescription(context.getString(R.string.passport_accessibility_pwd_eye_hide_pwd));
        }
        // This two-argument check runs whichever branch above was taken.
        Object[] objArr2 = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 11139543)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 11139543);
        }
    }

    public final void reset() {
        Object[] objArr = {(byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9270278)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9270278);
            return;
        }
        // Returns to masked state 0 and reapplies it at once, so icon and field agree.
        setTag(0);
        updateTransformation();
    }

    public final void updateTransformation() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15526739)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15526739);
            return;
        }
        // A missing tag counts as 0; any value other than 0 or 1 returns without touching the
        // selected state or the field.
        int intValue = ((Integer) getTag()) == null ? 0 : ((Integer) getTag()).intValue();
        if (intValue != 0) {
            if (intValue != 1) {
                return;
            }
            setSelected(true);
            EditText editText = this.controlView;
            if (editText != null) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                // After the swap the cursor is placed after the last character, for example at 6
                // for a six-character password; empty text is skipped.
                if (!TextUtils.isEmpty(this.controlView.getText())) {
                    this.controlView.setSelection(this.controlView.getText().length());
                    return;
                }
                return;
            }
            return;
        }
        setSelected(false);
        EditText editText2 = this.controlView;
        if (editText2 != null) {
            editText2.setTransformationMethod(PasswordTransformationMethod.getInstance());
            if (!TextUtils.isEmpty(this.controlView.getText())) {
                this.controlView.setSelection(this.controlView.getText().length());
            }
        }
    }

    public void setControlerView(EditText editText) {
        Object[] objArr = {editText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 824255)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 824255);
            return;
        }
        // Applies the current tag state to the new field right away, so it matches the icon from
        // the start.
        this.controlView = editText;
        updateTransformation();
    }
}
