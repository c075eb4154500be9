package com.meituan.passport.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * SMS code input: a digits-only field of a fixed length; the verify listener runs once the code
 * is complete.
 */
public class VerificationFrameView extends PassportEditText {
    public interface OnVerifyListener {
        void onVerify();
    }

    public OnVerifyListener verifyListener;
    public int length = 6;
    public String reportLoginType;

    public VerificationFrameView(Context context) {
        this(context, null);
    }

    public VerificationFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setLength(length);
        addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() == length && verifyListener != null) {
                    verifyListener.onVerify();
                }
            }
        });
    }

    public void setLength(int length) {
        this.length = length;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setVerifyListener(OnVerifyListener listener) {
        this.verifyListener = listener;
    }

    public void initReport(String loginType, String extra) {
        this.reportLoginType = loginType;
    }

    /** The typed code. */
    public String getParam() {
        return getText() == null ? "" : getText().toString();
    }

    /** A new code was sent: the old input is cleared. */
    public void onCodeSent() {
        setText("");
        requestFocus();
    }

    /** The page came back with a code still valid: the input stays. */
    public void onCodeRestored() {
        requestFocus();
    }
}
