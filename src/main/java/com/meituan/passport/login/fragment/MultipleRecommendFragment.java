/*
 * Shows a recommended-login page for several stored accounts. When the view is set up, it filters
 * the stored recommended users. If none qualify it jumps to the normal login screen; otherwise it
 * builds a non-scrolling list, the other-login-type link and the privacy text. selectedPosition is
 * read from the adapter after the list exists, and onResume uses it to choose which login type to
 * report. updateLoginViews switches the link, the privacy text and the adapter's login state
 * between the selected and unselected layouts.
 */
package com.meituan.passport.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.RecommendHelper;
import com.meituan.passport.RecommendUserManager;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.utils.LoginPageReporter;
import com.meituan.passport.utils.PassportFlags;
import com.meituan.passport.utils.Utils;
import com.sankuai.common.utils.NumberUtils;
import com.sankuai.kga.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多账号页面版
 */
public class MultipleRecommendFragment extends RecommendLoginFragment {
    public TextView otherLoginType;
    public RecommendAdapter recommendAdapter;
    /**
     * Holds -999 until initPrivacyTerm copies the adapter's selection; onResume treats -999 as
     * having no selection.
     */
    public int selectedPosition;

    static {
        PaladinReporter.reportId(-7731420817465983670L);
    }

    public MultipleRecommendFragment() {
        //default invalid value
        selectedPosition = -999;
    }

    @Override
    public final int getLayoutId() {
        return PaladinReporter.reportValue(R.layout.passport_multiple_fragment_recommend);
    }

    @Override
    public final void initViews(View view, Bundle savedInstanceState) {
        otherLoginType = (TextView) view.findViewById(R.id.layout_other_login_type);
        privacyMessage = (TextView) view.findViewById(R.id.privacy_agreement_message);
        List<RecommendBean> recommendBeans = getRecommendLoginList();
        // With no eligible users the page leaves before wiring anything, so recommendAdapter stays
        // null, which updateLoginViews and initPrivacyTerm check for.
        if (Utils.isEmptyList(recommendBeans)) {
            RecommendHelper.getInstance().jumpToNormalLogin(getActivity());
            return;
        }
        // initRecommend must run before initPrivacyTerm, because the latter reads the selection
        // from the adapter that initRecommend creates.
        initOtherLoginType();
        initRecommend(view, recommendBeans);
        initPrivacyTerm();
    }

    // Keeps only the recommended users that can be offered for login
    private List<RecommendBean> getRecommendLoginList() {
        List<RecommendBean> allUsers = RecommendUserManager.getInstance().getRecommendUserList();
        List<RecommendBean> result = new ArrayList<>();
        for (RecommendBean bean : allUsers) {
            // A bean is kept only when RecommendHelper accepts it, so an empty or fully rejected
            // source gives an empty list and triggers the fallback in initViews.
            if (RecommendHelper.getInstance().shouldShowRecommendLogin(bean, true)) {
                result.add(bean);
            }
        }
        return result;
    }

    private void initOtherLoginType() {
        otherLoginType.setOnClickListener(new LoginTypeClickListener(this));
    }

    private void initRecommend(View view, List<RecommendBean> list) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.passport_recommend_recyclerView);
        // The list itself never scrolls vertically.
        recyclerView.setLayoutManager(new NonScrollableLayoutManager(getContext()));
        recommendAdapter = new RecommendAdapter(list, new RecommendCallback(this));
        recyclerView.setAdapter(recommendAdapter);
        recyclerView.addItemDecoration(new RecommendItemDecoration(this));
    }

    private void initPrivacyTerm() {
        // If no adapter exists, showTermText gets the -999 default instead of a selection.
        if (recommendAdapter != null) {
            selectedPosition = recommendAdapter.getSelectedPosition();
        }
        showTermText(selectedPosition);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // With no account plugin the id is an empty string.
        String accountId = PluginRegistry.getInstance().getAccountPlugin() != null ? PluginRegistry.getInstance().getAccountPlugin().getAccountId() : "";
        if (selectedPosition != -999) {
            // parseInt falls back to -999 for an empty or non-numeric id, so "" reports -999 just
            // like the unselected branch below.
            LoginPageReporter.getInstance().saveLoginType(getActivity(), LoginPageReporter.PAGE_TYPE, NumberUtils.parseInt(accountId, -999));
        } else {
            LoginPageReporter.getInstance().saveLoginType(getActivity(), LoginPageReporter.PAGE_TYPE, -999);
        }
    }

    /**
     * 1、更新选中
     * 2、更新协议
     */
    public final void updateLoginViews(boolean selected) {
        if (recommendAdapter != null) {
            recommendAdapter.setLoginEnabled(selected);
        }
        // Selected: the link is removed from the layout and the privacy text is hidden but keeps
        // its space. Unselected: the link comes back, and the privacy text shows only when the
        // privacy flag is on.
        if (selected) {
            otherLoginType.setVisibility(View.GONE);
            privacyMessage.setVisibility(View.INVISIBLE);
            return;
        }
        if (PassportFlags.isPrivacyEnabled()) {
            privacyMessage.setVisibility(View.VISIBLE);
        }

        otherLoginType.setVisibility(View.VISIBLE);
    }

    public static class NonScrollableLayoutManager extends LinearLayoutManager {

        public NonScrollableLayoutManager(Context context) {
            super(context);
        }

        @Override
        public final boolean canScrollVertically() {
            return false;
        }
    }
}
