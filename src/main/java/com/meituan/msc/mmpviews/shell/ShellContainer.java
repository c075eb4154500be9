/*
 * Lets callers reach the real content view wrapped inside a shell view.
 */
package com.meituan.msc.mmpviews.shell;

import android.view.View;

/**
 * 把真正的内容视图包在里面的壳视图
 */
public interface ShellContainer {

    View getInnerView();
}
