/*
 * Adds nothing to PrivacyAccessListener; PrivacyPolicyTask registers an instance with
 * PrivacyMonitorRegistry.
 */
package com.sankuai.kga.init.main.io;

public final class PrivacyMonitorListener extends com.meituan.android.privacy.impl.monitor.PrivacyAccessListener {
}
