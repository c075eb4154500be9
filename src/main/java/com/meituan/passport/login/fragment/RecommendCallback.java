package com.meituan.passport.login.fragment;

import com.meituan.passport.RecommendHelper;
import com.meituan.passport.pojo.RecommendBean;

/** A user chosen in the multi-user recommend list logs in (as on the single-user page). */
public class RecommendCallback {
    public final MultipleRecommendFragment fragment;

    public RecommendCallback(MultipleRecommendFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(RecommendBean bean, int position) {
        fragment.selectedPosition = position;
        RecommendHelper.getInstance().setRecommendBean(bean);
        fragment.setRecommendBean(bean);
        fragment.initPresenter();
        fragment.onLoginClick();
    }
}
