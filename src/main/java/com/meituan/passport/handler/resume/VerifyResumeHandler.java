package com.meituan.passport.handler.resume;

import rx.Observable;

/** Names the callback that repeats a request after a Yoda verification. */
public final class VerifyResumeHandler {
    private VerifyResumeHandler() {
    }

    public interface Callback {
        Observable resumeVerify(String requestCode, String responseCode);
    }
}
