// Plain stand-in for the launcher-badge SDK (outside SDK, no files in the tree): the app context
// handed to it.
package com.meituan.android.common.badge;

public interface f {
}
