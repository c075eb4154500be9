package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionFactory;

import java.util.Map;

/** SMS code parameters of a recommend (returning user) login, with the user's ticket. */
public class RecommendMobileParams extends MobileParams {
    public ClickActionFactory<String> ticket;
    public boolean loginAuthConfirm;

    public RecommendMobileParams() {
    }

    public RecommendMobileParams(boolean loginAuthConfirm) {
        this.loginAuthConfirm = loginAuthConfirm;
    }

    @Override
    public Map<String, Object> getParams() {
        Map<String, Object> map = super.getParams();
        put(map, "ticket", ticket);
        return map;
    }
}
