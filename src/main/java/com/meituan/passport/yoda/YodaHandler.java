package com.meituan.passport.yoda;

/** Written from its callers; holds only the members they use. */
public class YodaHandler {
    public static class CallServiceHandler {
    }

    public static class Callback {
    }

    public static class ErrorListener {
    }

    public static class PassThroughHandler {
    }

    public static class VerifyHandler {
    }
}
