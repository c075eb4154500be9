package com.meituan.passport.plugins;

/**
 * The host's account id (the last logged-in account), "" when none.
 */
public interface AccountPlugin {
    String getAccountId();
}
