/*
 * Contract for supplying the current app's identifier and version strings.
 */
package com.meituan.msc.lib.interfaces;

/**
 * 提供app信息
 */
public interface AppInfoProvider {

    String getAppId();

    String getAppVersion();

}
