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

    public void initTitleBar() {
    }
}
