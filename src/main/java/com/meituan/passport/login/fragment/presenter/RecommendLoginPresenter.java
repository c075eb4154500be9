package com.meituan.passport.login.fragment.presenter;

/** Written from its callers; holds only the members they use. */
public class RecommendLoginPresenter {
}
