package com.meituan.passport;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Base of the passport activities: applyTheme runs before the content is created. */
public abstract class BasePassportActivity extends AppCompatActivity {
    /** Sets the page theme; the default keeps the manifest theme. */
    public void applyTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        super.onCreate(savedInstanceState);
    }
}
