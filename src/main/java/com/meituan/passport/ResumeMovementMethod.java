package com.meituan.passport;

/** Written from its callers; holds only the members they use. */
public class ResumeMovementMethod {
    public interface CleanConfig {
    }

    public interface ClickCallback {
    }

    public interface OnLinkClickListener {
    }
}
