/*
 * A single shared instance that reports login results: each public method forwards its arguments
 * unchanged to send, which maps them to positional "argN" fields and passes the map to a.h under
 * "LoginReporter." plus the method name.
 */
package com.meituan.passport.utils;

import com.meituan.android.common.babel.a;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

/** Login result statistics (success, failure, sign up, operator) reported to Babel. */
public final class LoginReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final LoginReporter INSTANCE = new LoginReporter();

    public static LoginReporter getInstance() {
        return INSTANCE;
    }

    /** Reports an event named after the call with its arguments in order. */
    private void send(String event, Object... args) {
        Map<String, Object> fields = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            // A null argument stays null; any other becomes its String.valueOf text, e.g. 404
            // becomes "404".
            fields.put("arg" + i, args[i] == null ? null : String.valueOf(args[i]));
        }
        // This prefix differs from the "LoginReporter2." of LoginPageReporter, so
        // reportLoginFailure on this class and on that one produce two distinct event names.
        a.h("LoginReporter." + event, fields);
    }

    public void reportSuccess(Object... args) {
        send("reportSuccess", args);
    }

    public void reportFailure(Object... args) {
        send("reportFailure", args);
    }

    public void reportAccountLoginSuccess(Object... args) {
        send("reportAccountLoginSuccess", args);
    }

    public void reportAccountLoginFailure(Object... args) {
        send("reportAccountLoginFailure", args);
    }

    public void reportSmsCodeFailure(Object... args) {
        send("reportSmsCodeFailure", args);
    }

    public void reportSignUp(Object... args) {
        send("reportSignUp", args);
    }

    public void reportOperator(Object... args) {
        send("reportOperator", args);
    }

    public void reportLoginFailure(Object... args) {
        send("reportLoginFailure", args);
    }
}
