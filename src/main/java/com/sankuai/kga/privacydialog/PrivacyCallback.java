/*
 * Single-method listener that gets true when the user agrees and false when they refuse or the
 * dialog cannot be shown.
 */
package com.sankuai.kga.privacydialog;

public interface PrivacyCallback {
    void onResult(boolean agreed);
}
