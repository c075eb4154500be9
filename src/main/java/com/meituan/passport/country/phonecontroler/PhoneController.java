package com.meituan.passport.country.phonecontroler;

import android.text.TextWatcher;
import android.widget.EditText;

import com.meituan.passport.country.textwatcher.PhoneNumberFormatWatcher;
import com.meituan.passport.country.textwatcher.PhoneNumberGroupWatcher;

/**
 * Phone number rules of one country code: the number length and the grouping shown while typing.
 * Mainland China (86) groups 3-4-4 with 11 digits; other codes group by 3 with no fixed length.
 */
public class PhoneController {
    public final int countryCode;

    public PhoneController(int countryCode) {
        this.countryCode = countryCode;
    }

    public int getPhoneLength() {
        return countryCode == 86 ? 11 : 5;
    }

    public int getMinLength() {
        return getPhoneLength();
    }

    public TextWatcher createWatcher(EditText editText) {
        return countryCode == 86 ? new PhoneNumberFormatWatcher(editText, this) : new PhoneNumberGroupWatcher(editText, this);
    }

    /** The digits of text, grouped with spaces. */
    public String format(String text) {
        String digits = text == null ? "" : text.replaceAll("[^0-9]", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            boolean gap = countryCode == 86 ? (i == 3 || i == 7) : (i > 0 && i % 3 == 0);
            if (gap) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    public String formatNumber(String text) {
        return format(text);
    }
}
