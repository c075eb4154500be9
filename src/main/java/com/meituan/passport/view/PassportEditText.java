/*
 * Every text change reruns notifyState, which reports the validity of the current text to the
 * ModuleCallback. Setting the callback or the validator also reports at once, so the receiver gets
 * the state without waiting for an edit. Extra listeners are added as separate TextWatchers and
 * run after the internal one added in the constructor. getParamAction reads the text when the
 * request asks for it, not when the provider is created.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.module.ModuleCallback;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Input field of the login pages. It tells a ModuleCallback whether its text is valid (by the
 * InputValidator, else non-empty), supplies its text as a request parameter, and carries field
 * info used for accessibility and reports.
 */
public class PassportEditText extends AppCompatEditText {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface TextChangeListener {
        void afterTextChanged(Editable editable);
    }

    public interface AfterTextChangedListener {
        void afterTextChanged(Editable editable);
    }

    public interface InputValidator {
        boolean isValid(Editable editable);
    }

    /** Receives the formatted input. */
    public interface InputListener {
        void onInputChanged(String text);
    }

    /** Formats the raw input for the listener. */
    public interface Formatter {
        String format(CharSequence text);
    }

    public InputListener listener;
    /**
     * The default formatter returns the text unchanged and turns null into "".
     */
    public Formatter formatter = new Formatter() {
        @Override
        public String format(CharSequence text) {
            return text == null ? "" : text.toString();
        }
    };
    /**
     * When this is null, any non-empty text counts as valid.
     */
    public InputValidator enableControler;
    public ModuleCallback moduleCallback;
    public String fieldCode;
    public String fieldName;
    public String fieldExtra;

    public PassportEditText(Context context) {
        this(context, null);
    }

    public PassportEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                notifyState();
            }
        });
    }

    private void notifyState() {
        if (moduleCallback != null) {
            Editable text = getText();
            // Validity is the validator's verdict, or non-empty text when there is no validator:
            // with no validator, "" reports false and "a" reports true. This runs on every edit,
            // so the callback may receive the same state repeatedly.
            moduleCallback.onStateChanged(enableControler != null ? enableControler.isValid(text) : text != null && text.length() > 0);
        }
    }

    /**
     * Each call adds a new watcher that forwards only afterTextChanged.
     */
    public void addTextChangeListener(final TextChangeListener l) {
        addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                l.afterTextChanged(s);
            }
        });
    }

    public void addTextWatcher(final AfterTextChangedListener l) {
        addTextChangedListener(new SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                l.afterTextChanged(s);
            }
        });
    }

    public void setEnableControler(InputValidator validator) {
        // Reports the state again under the new validator, if a callback is set.
        this.enableControler = validator;
        notifyState();
    }

    public void setModuleCallback(ModuleCallback callback) {
        // Gives the new callback the current state immediately.
        this.moduleCallback = callback;
        notifyState();
    }

    public void bindParamSource(ModuleCallback callback) {
        setModuleCallback(callback);
    }

    public void setFieldInfo(String code, String name, String extra) {
        this.fieldCode = code;
        this.fieldName = name;
        this.fieldExtra = extra;
    }

    public void setValue(String code, String name, String extra) {
        setFieldInfo(code, name, extra);
    }

    /** The text without spaces, as a request parameter. */
    public ClickParamProvider<String> getParamAction() {
        return new ClickParamProvider<String>() {
            @Override
            public String getParam() {
                // Removes every space, so a formatted number such as "138 0000 0000" is sent as
                // "13800000000".
                return getText() == null ? "" : getText().toString().replace(" ", "");
            }
        };
    }

    /** TextWatcher with empty before/on methods. */
    abstract static class SimpleWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
