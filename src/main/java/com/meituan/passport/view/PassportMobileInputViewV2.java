/*
 * Builds a phone-number entry row from an inflated layout: a tappable country-code label, a
 * formatted number field and a clear button tied to that field. Typing in the field goes through
 * one composite watcher, which feeds the current country's formatter and any external watcher set
 * later. setCountryAndNumber must run before the formatter exists: it picks a PhoneController by
 * numeric code, swaps in that controller's watcher and refills the field. getParam reads the label
 * and field back as a Mobile, with the plus sign and spaces stripped. Every method first asks
 * PatchProxy whether a replacement is registered under its id and, if so, dispatches there instead
 * of running its own body.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.ServiceLocator;
import com.meituan.passport.clickaction.ClickParamProvider;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.dialogs.TargetDispatcher;
import com.meituan.passport.module.ModuleCallback;
import com.meituan.passport.module.MobileInputModule;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.utils.DeviceUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.kga.R;

/**
 * Both the country code and the number are read from the visible views on demand rather than
 * cached, so the displayed text is the single source of truth.
 */
public class PassportMobileInputViewV2 extends RelativeLayout implements ClickParamProvider<Mobile>, MobileInputModule {

    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView countryCodeView;

    public PassportEditText mobileEditText;
    public OnClickListener countryCodeClickListener;
    public CountryCodeChooseListener countryCodeChooseListener;

    /**
     * Null until setCountryAndNumber runs; it is then replaced on each call with the controller
     * for the newly chosen code.
     */
    public PhoneController countryController;
    /**
     * Created by countryController for mobileEditText and swapped in place; it is never registered
     * on the field directly, only reached through compositeWatcher.
     */
    public TextWatcher countryWatcher;
    // Forwards every edit to the country formatter and to the externally set watcher.
    public TextWatcher compositeWatcher;
    /**
     * External watcher set through setMobileInputTextWatcher; it is called after countryWatcher on
     * each callback, so it sees text the formatter may already have changed.
     */
    public TextWatcher mobileInputWatcher;

    static {
        PaladinReporter.reportId(4144792884297670881L);
    }

    public PassportMobileInputViewV2(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Object[] args = {context, attrs, new Integer(0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16047933)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16047933);
        } else {
            // The composite reads both fields at every callback instead of capturing them, so
            // watchers assigned later take effect without re-registering; either may be null and
            // is then skipped.
            this.compositeWatcher = new TextWatcher() {
                @Override
                public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (PassportMobileInputViewV2.this.countryWatcher != null) {
                        PassportMobileInputViewV2.this.countryWatcher.beforeTextChanged(charSequence, i, i2, i3);
                    }
                    if (PassportMobileInputViewV2.this.mobileInputWatcher != null) {
                        PassportMobileInputViewV2.this.mobileInputWatcher.beforeTextChanged(charSequence, i, i2, i3);
                    }
                }

                @Override
                public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    if (PassportMobileInputViewV2.this.countryWatcher != null) {
                        PassportMobileInputViewV2.this.countryWatcher.onTextChanged(charSequence, i, i2, i3);
                    }
                    if (PassportMobileInputViewV2.this.mobileInputWatcher != null) {
                        PassportMobileInputViewV2.this.mobileInputWatcher.onTextChanged(charSequence, i, i2, i3);
                    }
                }

                @Override
                public final void afterTextChanged(Editable editable) {
                    if (PassportMobileInputViewV2.this.countryWatcher != null) {
                        PassportMobileInputViewV2.this.countryWatcher.afterTextChanged(editable);
                    }
                    if (PassportMobileInputViewV2.this.mobileInputWatcher != null) {
                        PassportMobileInputViewV2.this.mobileInputWatcher.afterTextChanged(editable);
                    }
                }
            };
            Object[] initArgs = {context};
            if (PatchProxy.isSupport(initArgs, this, changeQuickRedirect, 5239689)) {
                PatchProxy.accessDispatch(initArgs, this, changeQuickRedirect, 5239689);
            } else {
                // Inflates with attachToRoot true, so the returned view is this layout itself and
                // the lookups below search its children.
                View layout = LayoutInflater.from(context).inflate(PaladinReporter.reportValue(R.layout.passport_input_mobile_v2), this, true);
                this.mobileEditText = (PassportEditText) layout.findViewById(R.id.passport_mobile_phone);
                this.countryCodeView = (TextView) layout.findViewById(R.id.passport_country_code);
                this.countryCodeView.setTextColor(getResources().getColor(R.color.textColorPrimary));
                this.countryCodeView.setCompoundDrawablePadding(Utils.dp2px(context, 12.0F));
                PassportClearTextView deleteImageView = (PassportClearTextView) layout.findViewById(R.id.passport_mobile_delete);
                deleteImageView.setControlerView(this.mobileEditText);
                deleteImageView.setClearTextBtnContent(Utils.getString(getContext(), R.string.passport_accessibility_clear_textview_clear_phone_no));
                setDeleteButtonSize(deleteImageView);
                Utils.setHintWithSize(this.mobileEditText, context.getString(R.string.passport_please_enter_phone), 16);
                // Only the composite is registered, once, so replacing the country watcher later
                // never stacks several formatters on the field.
                this.mobileEditText.addTextChangedListener(this.compositeWatcher);
                this.countryCodeView.setOnClickListener(new CountryCodeViewClickListener(this));
            }
        }
        // A separate hook runs after setup whichever branch was taken; the attrs are passed only
        // to it.
        Object[] attrArgs = {context, attrs};
        if (PatchProxy.isSupport(attrArgs, this, changeQuickRedirect, 7064529)) {
            PatchProxy.accessDispatch(attrArgs, this, changeQuickRedirect, 7064529);
        }
    }

    /**
     * Shrinks the clear button to a 23dp square only when the UI style is 1; otherwise the size
     * from the layout is kept.
     */
    private void setDeleteButtonSize(PassportClearTextView deleteImageView) {
        Object[] args = {deleteImageView};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13231918)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13231918);
            return;
        }
        if (DeviceUtils.getUiStyle() == 1) {
            ViewGroup.LayoutParams params = deleteImageView.getLayoutParams();
            params.width = Utils.dp2px(getContext(), 23.0F);
            params.height = Utils.dp2px(getContext(), 23.0F);
            deleteImageView.setLayoutParams(params);
        }
    }

    /**
     * str is the country code and str2 the raw number. The steps run in order: label, controller,
     * watcher, then text, so the new watcher already formats the setText edit through the
     * composite. An empty code falls back to "86". Nothing happens if the context or resources are
     * missing.
     */
    public final void setCountryAndNumber(String str, String str2) {
        Object[] args = {str, str2};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8722765)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8722765);
            return;
        }
        if (TextUtils.isEmpty(str)) {
            str = String.valueOf(86);
        }
        if (getContext() != null) {
            Resources resources = getContext().getResources();
            if (resources != null) {
                // The label goes through normalizeCountryCode, so "+852" and "852" both show the
                // same value inside the plus-sign resource.
                this.countryCodeView.setText(resources.getString(R.string.passport_plus_sign, new Object[]{normalizeCountryCode(str)}));
                Object[] parseArgs = {str};
                int countryNumber = PatchProxy.isSupport(parseArgs, this, changeQuickRedirect, 10519383)
                        ? ((Integer) PatchProxy.accessDispatch(parseArgs, this, changeQuickRedirect, 10519383)).intValue()
                        : NumberUtils.parseInt(str, 86);
                com.meituan.passport.ServiceProvider instance = ServiceLocator.getInstance();
                this.countryController = instance.getPhoneController(countryNumber);
                this.countryWatcher = this.countryController.createWatcher(this.mobileEditText);
                this.mobileEditText.setText(this.countryController.formatNumber(str2));
                this.mobileEditText.requestFocus();
                PassportEditText passportEditText = this.mobileEditText;
                // Puts the cursor after the last character, so further typing appends to the
                // filled-in number.
                passportEditText.setSelection(passportEditText.length());
                this.mobileEditText.setEnableControler(new TargetDispatcher(this, 7));
            }
        }
    }

    /**
     * The second argument is not read; the field label is always the literal string shown.
     */
    public final void setPhoneText(String code, String str, String str2) {
        Object[] args = {code, "手机号", str2};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11816601)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11816601);
        } else if (this.mobileEditText != null) {
            this.mobileEditText.setFieldInfo(code, "手机号", str2);
        }
    }

    /**
     * Focus is requested before showing the keyboard so the keyboard attaches to this field.
     */
    public final void requestInputFocus() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10584906)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10584906);
            return;
        }
        this.mobileEditText.requestFocus();
        Utils.showKeyboard(getContext(), this.mobileEditText);
    }

    /**
     * Blank or whitespace-only input returns "86". Otherwise every "+" is removed and the ends
     * trimmed, e.g. " +852 " gives "852".
     */
    public final String normalizeCountryCode(String countryCode) {
        Object[] args = {countryCode};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8217343)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8217343);
        }
        if (TextUtils.isEmpty(countryCode) || TextUtils.isEmpty(countryCode.trim())) {
            return String.valueOf(86);
        }
        return countryCode.replace("+", "").trim();
    }

    /**
     * Only afterTextChanged is non-final, so a subclass can react to finished edits but cannot
     * override the other two callbacks.
     */
    public static class EmptyTextWatcher implements TextWatcher {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int before) {
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    /**
     * Derived from the label text each time, e.g. a label showing "+852" returns "852"; before
     * setCountryAndNumber runs, an empty label yields "86".
     */
    public String getCountryCode() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1357371)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1357371);
        }
        return normalizeCountryCode(this.countryCodeView.getText().toString());
    }

    public void setEditTextSize(int size) {
        Object[] args = {new Integer(size)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5323440)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5323440);
        } else if (this.mobileEditText != null) {
            this.mobileEditText.setTextSize((float) size);
        }
    }

    public void setHintTextColor(int color) {
        Object[] args = {new Integer(color)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10612339)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10612339);
        } else if (this.mobileEditText != null) {
            this.mobileEditText.setHintTextColor(color);
        }
    }

    /**
     * Rebuilds the hint from the same string resource at the new size, replacing the size of 16
     * set in the constructor.
     */
    public void setHintTextSize(int size) {
        Object[] args = {new Integer(size)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11963060)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11963060);
        } else if (getContext() != null) {
            Utils.setHintWithSize(this.mobileEditText, getContext().getString(R.string.passport_please_enter_phone), size);
        }
    }

    public void setLeftTextColor(int color) {
        Object[] args = {new Integer(color)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15531296)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15531296);
        } else if (this.countryCodeView != null) {
            this.countryCodeView.setTextColor(color);
        }
    }

    public void setLeftTextSize(float size) {
        Object[] args = {new Float(size)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9250990)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9250990);
        } else if (this.countryCodeView != null) {
            this.countryCodeView.setTextSize(size);
        }
    }

    /**
     * Returns a new Mobile on every call, filled from the current label and field contents.
     */
    @Override
    public Mobile getParam() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12560510)) {
            return (Mobile) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12560510);
        }
        Mobile mobile = new Mobile();
        mobile.countryCode = getCountryCode();
        mobile.number = getPhoneNumber();
        return mobile;
    }

    @Override
    public final void setModuleCallback(ModuleCallback callback) {
        Object[] args = {callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6551242)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6551242);
        } else {
            this.mobileEditText.setModuleCallback(callback);
        }
    }

    /**
     * Removes only spaces, e.g. "138 0013 8000" becomes "13800138000"; other characters the
     * formatter may insert stay in the result.
     */
    public String getPhoneNumber() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3721919)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3721919);
        }
        return this.mobileEditText.getText().toString().replace(" ", "");
    }

    /**
     * Only stores the listener; taps on the label are handled by the listener installed in the
     * constructor.
     */
    public void setContryCodeClickListener(OnClickListener listener) {
        this.countryCodeClickListener = listener;
    }

    public void setCountryCodeChooseListener(CountryCodeChooseListener callback) {
        this.countryCodeChooseListener = callback;
    }

    public void setMobileInputTextWatcher(TextWatcher watcher) {
        this.mobileInputWatcher = watcher;
    }

    public interface CountryCodeChooseListener {
        void onCountryCodeChosen();
    }
}
