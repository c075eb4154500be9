package com.meituan.passport.utils;

import java.util.HashSet;
import java.util.Set;

/** Which login methods are switched off (remote login-switch config); all are on by default. */
public final class LoginMethodSwitch {
    private static final LoginMethodSwitch INSTANCE = new LoginMethodSwitch();
    private final Set<String> disabled = new HashSet<>();

    public static LoginMethodSwitch getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isEnabled(String method) {
        return !disabled.contains(method);
    }

    public synchronized void setEnabled(String method, boolean enabled) {
        if (enabled) {
            disabled.remove(method);
        } else {
            disabled.add(method);
        }
    }
}
