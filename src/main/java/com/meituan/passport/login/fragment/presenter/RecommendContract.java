package com.meituan.passport.login.fragment.presenter;

/** The views of the recommend (returning user) login. */
public final class RecommendContract {
    private RecommendContract() {
    }

    /** A recommend login page that also shows the one-key (carrier) login's progress and tips. */
    public interface RecommendView extends VerifyCodeView {
    }
}
