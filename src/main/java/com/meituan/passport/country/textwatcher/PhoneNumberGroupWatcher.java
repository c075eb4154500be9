/*
 * Does the same single-character reformatting as the format watcher, but for numbers grouped every
 * four characters. onTextChanged stores the change, and afterTextChanged strips the spaces,
 * reformats through phoneController and rewrites the field. It then moves the cursor across the
 * separators at start offsets 3, 7, 11 and so on. Unlike the format watcher, it has no length
 * notice and no fixed cursor cap.
 */
package com.meituan.passport.country.textwatcher;

import android.text.Editable;
import android.widget.EditText;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 处理号码分组输入时的光标位置
 */
public final class PhoneNumberGroupWatcher extends PhoneTextWatcherBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(1632670430717518408L);
    }

    /**
     * These fields hold the change recorded by the latest onTextChanged call: the start offset,
     * the count removed and the count added.
     */
    public int before;
    public int start;
    public int after;

    public PhoneNumberGroupWatcher(EditText phoneEditText, PhoneController phoneController) {
        super(phoneEditText, phoneController);
        if (PatchProxy.isSupport(new Object[]{phoneEditText, phoneController}, this, changeQuickRedirect, 16401031)) {
            PatchProxy.accessDispatch(new Object[]{phoneEditText, phoneController}, this, changeQuickRedirect, 16401031);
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
        if (PatchProxy.isSupport(new Object[]{editable}, this, changeQuickRedirect, 13930992)) {
            PatchProxy.accessDispatch(new Object[]{editable}, this, changeQuickRedirect, 13930992);
            return;
        }
        String text = editable.toString().replace(" ", "");
        // 只处理单个字符的输入或删除
        if (before + after == 1) {
            int cSelection = start + after;
            // Example: typing at start 7 gives 7 + 1 + 1 = 9, and deleting at start 8 gives 8 + 0
            // - 1 = 7. Offset 0 is excluded so that deleting the first character does not move the
            // cursor to -1.
            if (start % 4 == 3 && after == 1) {
                // 在每组末位输入时，光标跳过分隔空格
                cSelection += 1;
            } else if (start % 4 == 0 && start != 0 && before == 1) {
                // 删除分隔空格后的字符时，光标前移一位
                cSelection -= 1;
            }
            String formatNumber = phoneController.format(text);
            // Clamping keeps setSelection within the new text when the formatted result is shorter
            // than start + after.
            if (cSelection >= formatNumber.length()) {
                cSelection = formatNumber.length();
            }
            editText.setText(formatNumber);
            editText.setSelection(cSelection);
        }
    }
}
