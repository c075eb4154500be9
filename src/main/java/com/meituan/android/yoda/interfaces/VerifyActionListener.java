package com.meituan.android.yoda.interfaces;

/** An action the user took on a verification page (e.g. "try another way"). */
public interface VerifyActionListener {
    void onAction();
}
