/*
 * Common contract for login-fragment presenters: parameters are supplied through setParams before
 * execute sends the request.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.presenter.Presenter;

public interface LoginFragmentPresenter extends Presenter<LoginView> {
    void execute();

    /**
     * @param request 登录参数
     */
    void setParams(BaseRequest request);

}
