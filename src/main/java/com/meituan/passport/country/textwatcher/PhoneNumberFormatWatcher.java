/*
 * Reformats a phone number in an EditText after each single-character insert or delete, and places
 * the cursor around the separator spaces. onTextChanged records where the text changed and by how
 * much. afterTextChanged runs next: it strips the spaces, reformats through phoneController,
 * writes the text back and sets the cursor. The separator offsets 3 and 8 and the 13-character
 * cursor cap are fixed here, not taken from the controller.
 */
package com.meituan.passport.country.textwatcher;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

public final class PhoneNumberFormatWatcher extends PhoneTextWatcherBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2065853822664907642L);
    }

    /**
     * These fields hold the change from the latest onTextChanged call: the start offset, the count
     * removed (before) and the count added (after); afterTextChanged reads them.
     */
    public int before;
    public int start;
    public int after;

    /**
     * 此TextWatcher主要（只）负责手机号码格式问题，
     *
     * @param phoneEditText   手机号码输入框
     * @param phoneController 号码格式化控制器
     */
    public PhoneNumberFormatWatcher(EditText phoneEditText, PhoneController phoneController) {
        super(phoneEditText, phoneController);
        if (PatchProxy.isSupport(new Object[]{phoneEditText, phoneController}, this, changeQuickRedirect, 12601486)) {
            PatchProxy.accessDispatch(new Object[]{phoneEditText, phoneController}, this, changeQuickRedirect, 12601486);
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        this.start = i;
        this.after = i2;
        this.before = i1;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, 4260918)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, 4260918);
            return;
        }
        String text = editable.toString().replace(" ", "");
        // 只处理单个字符的输入或删除
        if (before + after == 1) {
            // Example: typing the 4th character gives start 3 and after 1, so the cursor goes to 3
            // + 1 + 1 = 5; deleting at start 4 gives 4 + 0 - 1 = 3.
            int cSelection = start + after;
            if ((start == 3 || start == 8) && after == 1) {
                // 在第4、9个字符处输入时，光标跳过分隔空格
                cSelection += 1;
            } else if ((start == 4 || start == 9) && before == 1) {
                // 删除分隔空格后的字符时，光标前移一位
                cSelection -= 1;
            }
            // The length check uses the text with spaces removed, so 12 or more characters trigger
            // the spoken notice.
            if (!TextUtils.isEmpty(text)
                    && text.length() >= 12
                    && Utils.isAccessibilityEnabled()
                    && editText != null) {
                editText.announceForAccessibility(Utils.getString(editText.getContext(), R.string.passport_accessibility_phone_number_long_than_specification_length));
            }
            String formatNumber = phoneController.format(text);
            // The cursor is clamped first to the formatted length and then to 13, so setSelection
            // never gets an index past the end of the new text.
            if (cSelection >= formatNumber.length()) {
                cSelection = formatNumber.length();
            }
            if (cSelection > 13) {
                // 光标位置最多为13
                cSelection = 13;
            }
            editText.setText(formatNumber);
            editText.setSelection(cSelection);
        }
    }
}
