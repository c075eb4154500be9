package com.meituan.msc.lib.interfaces;

/**
 * Texts of the launch-error view that a host registers per app id (ServiceLoader).
 */
public interface IMSCLoadErrorCustom {
    String getTitle();

    String getSubtitle();
}
