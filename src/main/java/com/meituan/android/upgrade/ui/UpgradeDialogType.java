package com.meituan.android.upgrade.ui;

/**
 * What the upgrade dialog shows first: the new version's prompt, or the download in progress.
 */
public enum UpgradeDialogType {
    PROMPT, DOWNLOADING
}
