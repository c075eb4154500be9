/*
 * Success and failure notifications passed into the clipboard and calendar providers.
 */
package com.meituan.android.privacy.interfaces;

public interface PrivacyCallback {

    void onSuccess();

    void onFailure();
}
