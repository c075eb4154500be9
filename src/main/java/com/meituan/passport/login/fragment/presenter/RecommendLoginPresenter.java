/*
 * Runs the recommend login through an OperatorLoginPresenter that execute builds anew each time,
 * destroying any earlier one first so that only one carrier login stays alive. The view handed to
 * it adapts to this presenter's LoginView: countdown messages become short toasts, and tips become
 * an ApiException with source "operator" sent to onError. Progress and plain messages are dropped.
 * setParams ignores its request.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.onekeylogin.OperatorLoginPresenter;
import com.meituan.passport.pojo.request.BaseRequest;
import com.meituan.passport.presenter.BasePresenter;

/**
 * Recommend login of a returning user whose phone is the SIM's number (types 300/400/500): the
 * login runs as a carrier one-key login, whose tips and failures are shown to the page.
 */
public class RecommendLoginPresenter extends BasePresenter<LoginView> implements LoginFragmentPresenter {
    public final Fragment fragment;
    public OperatorLoginPresenter operatorPresenter;

    public RecommendLoginPresenter(Fragment fragment, LoginView view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void setParams(BaseRequest request) {
    }

    @Override
    public void execute() {
        if (operatorPresenter != null) {
            operatorPresenter.destroy();
        }
        operatorPresenter = new OperatorLoginPresenter(fragment, new RecommendContract.RecommendView() {
            @Override
            public void showProgress() {
            }

            @Override
            public void hideProgress() {
            }

            @Override
            public void showCountdown(int messageRes) {
                // A detached fragment has no context, so the toast is skipped.
                if (fragment.getContext() != null) {
                    Toast.makeText(fragment.getContext(), messageRes, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void showTip(String tip, int code) {
                if (getView() != null) {
                    getView().onError(new ApiException(tip, code, "operator"));
                }
            }

            @Override
            public void showMessage(String msg) {
            }
        });
        operatorPresenter.execute();
    }

    @Override
    public void destroy() {
        super.destroy();
        // The inner presenter is created here, not by the caller, so this presenter has to destroy
        // it too.
        if (operatorPresenter != null) {
            operatorPresenter.destroy();
        }
    }
}
