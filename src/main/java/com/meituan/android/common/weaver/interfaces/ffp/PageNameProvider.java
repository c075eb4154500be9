package com.meituan.android.common.weaver.interfaces.ffp;

/**
 * An activity that names its page as biz/entry/component.
 */
public interface PageNameProvider {
    String getBiz();

    String getEntry();

    String getComponent();

    boolean isPageNameAvailable();
}
