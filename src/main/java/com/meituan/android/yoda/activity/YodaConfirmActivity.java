package com.meituan.android.yoda.activity;

import com.meituan.robust.ChangeQuickRedirect;

/** The verification page that hosts the verification fragments; its back button leaves it. */
public class YodaConfirmActivity extends YodaBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
}
