package com.meituan.passport;

/** Base of the login activity: a passport activity that finishes with the login result. */
public abstract class BaseLoginActivity extends BasePassportActivity {
}
