// Stand-in for the KNB/Titans web container SDK (outside code): the KNB web page activity; the app supplies its delegate.
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseKNBWebViewActivity extends AppCompatActivity {
    protected AbsActivityDelegate delegate;

    public abstract AbsActivityDelegate getActivityDelegate(Activity activity, ActionBar actionBar);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = getActivityDelegate(this, getSupportActionBar());
        delegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        delegate.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        delegate.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
