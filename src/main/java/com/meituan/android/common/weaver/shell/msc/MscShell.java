package com.meituan.android.common.weaver.shell.msc;

import com.meituan.android.common.weaver.impl.ShellHandle;

/**
 * The weaver shell of the MSC container app.
 */
public final class MscShell implements ShellHandle {
}
