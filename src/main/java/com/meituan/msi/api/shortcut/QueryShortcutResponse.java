/*
 * Result of queryShortcut, where exists is true when ShortcutUtils already finds the shortcut.
 */
package com.meituan.msi.api.shortcut;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class QueryShortcutResponse {

    public boolean exists;

    public QueryShortcutResponse(boolean exists) {
        this.exists = exists;
    }
}
