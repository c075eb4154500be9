package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;

/** The button of the verification pages. */
public class BaseButton extends AppCompatButton {
    public BaseButton(Context context) {
        super(context);
    }
}
