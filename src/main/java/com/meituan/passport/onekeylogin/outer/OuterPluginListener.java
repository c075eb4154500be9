/*
 * Implements PluginManager.PluginCallback and only keeps the OuterMobileOperatorFragment passed to
 * its constructor.
 */
package com.meituan.passport.onekeylogin.outer;

import com.meituan.passport.plugins.PluginManager;

public final class OuterPluginListener implements PluginManager.PluginCallback {
    public final OuterMobileOperatorFragment fragment;

    public OuterPluginListener(OuterMobileOperatorFragment fragment) {this.fragment = fragment;}
}
