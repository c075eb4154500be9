// Small working replacement for the map foundation's environment (outside SDK, no files in the
// tree): only its patch redirect is read.
package com.sankuai.meituan.mapfoundation.base;

import com.meituan.robust.ChangeQuickRedirect;

public final class FoundationEnv {
    public static ChangeQuickRedirect changeQuickRedirect;
}
