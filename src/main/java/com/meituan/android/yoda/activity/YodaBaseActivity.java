package com.meituan.android.yoda.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the verification pages: the request code of the verification (extra
 * YodaConfirm.EXTRA_REQUEST_CODE, as YodaConfirm starts them)
 * and the title bar of the page.
 */
public abstract class YodaBaseActivity extends AppCompatActivity {
    public String requestCode;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            requestCode = getIntent().getStringExtra(com.meituan.android.yoda.YodaConfirm.EXTRA_REQUEST_CODE);
        }
        initTitleBar();
    }

    public void setTitleBarStyle(int style) {
    }

    public void setTitleBarColor(int color) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(color));
        }
    }

    public void setTitle(String title) {
        super.setTitle(title);
    }

    /** The business's title and theme colour, as YodaConfirm hands them on. */
    public void initTitleBar() {
        String title = getIntent() == null ? null : getIntent().getStringExtra(com.meituan.android.yoda.YodaConfirm.EXTRA_TITLE);
        if (title != null && !title.isEmpty()) {
            setTitle(title);
        }
        int color = getIntent() == null ? 0 : getIntent().getIntExtra(com.meituan.android.yoda.YodaConfirm.EXTRA_THEME_COLOR, 0);
        if (color != 0) {
            setTitleBarColor(color);
        }
    }
}
