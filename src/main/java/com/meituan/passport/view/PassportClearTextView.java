/*
 * Clear button tied to one EditText through setControlerView. A watcher added there keeps the
 * button invisible while the field is empty, though it still takes layout space, and a click
 * listener installed at construction empties the field.
 */
package com.meituan.passport.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/** Clear button of an input field: shown while the field has text, empties it when clicked. */
public class PassportClearTextView extends AppCompatTextView {
    public EditText controlerView;

    public PassportClearTextView(Context context) {
        this(context, null);
    }

    public PassportClearTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a field is set do nothing; setting "" triggers the watcher, which
                // then hides this button.
                if (controlerView != null) {
                    controlerView.setText("");
                }
            }
        });
    }

    /**
     * editText must be non-null; visibility is set once from the current text because the watcher
     * only sees later edits.
     */
    public void setControlerView(EditText editText) {
        this.controlerView = editText;
        setVisibility(TextUtils.isEmpty(editText.getText()) ? INVISIBLE : VISIBLE);
        editText.addTextChangedListener(new PassportEditText.SimpleWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setVisibility(TextUtils.isEmpty(s) ? INVISIBLE : VISIBLE);
            }
        });
    }

    public void setClearTextBtnContent(String description) {
        setContentDescription(description);
    }
}
