/*
 * Shows the account from the arguments (name, then masked phone) and, on confirm, sends the
 * arguments' user ticket through the TYPE_IDENTIFY_VERIFICATION service, with
 * IdentitySuccessCallback and IdentityErrorCallback taking the result. getResultObservable gives
 * the waiting login a stream whose subscriber is stored in loginSubscriber. finishVerification
 * completes that stored subscriber and removes the page. Completion reaches a caller only if it
 * has subscribed before finishVerification runs; no User is emitted by the code here.
 */
package com.meituan.passport;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meituan.passport.clickaction.ClickActionFactory;
import com.meituan.passport.converter.SuccessHandler;
import com.meituan.passport.converter.UserConverter;
import com.meituan.passport.pojo.User;
import com.meituan.passport.pojo.request.TicketLoginParams;
import com.meituan.passport.service.NetWorkService;
import com.meituan.passport.service.NetWorkServiceType;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.R;

import rx.Observable;
import rx.Subscriber;

/**
 * Identity check of a login that hit an account needing confirmation: shows the account (masked
 * phone, name) and, once the user confirms, logs in with the account's user ticket. The login
 * that was stopped continues with the user this page emits.
 */
public class IdentityVerificationFragment extends BasePassportFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserConverter converter;
    public SuccessHandler successCallback;
    /**
     * Null until the Observable from getResultObservable is subscribed; each new subscription
     * replaces the stored subscriber.
     */
    public Subscriber<? super User> loginSubscriber;
    public String pageKey = "identify";
    /**
     * verifyType and reportSource stay "" unless initData finds arguments, which it reads into
     * them.
     */
    public String verifyType = "";
    public String verifyMethod = "ticket";
    public String reportSource = "";
    public boolean needReportSuccess;

    public void setConverter(UserConverter converter) {
        this.converter = converter;
    }

    public Observable<User> getResultObservable() {
        // The OnSubscribe emits nothing itself; it only keeps the subscriber so that code holding
        // loginSubscriber can end or feed the stream later.
        return Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                loginSubscriber = subscriber;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.passport_fragment_identity_verification;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            verifyType = args.getString("bundle_key_login_type", "");
            reportSource = args.getString("bundle_key_action", "");
        }
        // Built once at creation and shared by every confirm call.
        successCallback = new IdentitySuccessCallback(this);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // With no arguments an empty Bundle is used, so the account line reads " "; with name
        // "abc" and masked phone "138****0000" it reads "abc 138****0000".
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.passport_identity_account)).setText(
                args.getString("bundle_key_username", "") + " " + args.getString("bundle_key_mask_mobile", ""));
        view.findViewById(R.id.passport_identity_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        view.findViewById(R.id.passport_identity_back).setOnClickListener(new ClickHandler(this, 0));
    }

    /** Logs in with the account's user ticket. */
    public void confirm() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        TicketLoginParams params = new TicketLoginParams();
        // The ticket is read from the arguments on each click; an absent ticket is sent as "".
        params.ticket = ClickActionFactory.create(args.getString("bundle_key_user_ticket", ""));
        // A service is fetched and set up anew for each confirm, so repeated clicks send repeated
        // requests.
        NetWorkService<TicketLoginParams, User> service = ServiceLocator.getInstance().getService(NetWorkServiceType.TYPE_IDENTIFY_VERIFICATION);
        service.setRequest(params);
        service.setFragment(this);
        service.setSuccessCallback(successCallback);
        service.setErrorCallback(new IdentityErrorCallback(this));
        service.execute();
    }

    public void dismissDialog() {
        // When the page is not attached there is no manager and nothing is removed;
        // commitAllowingStateLoss lets the removal run even after the state has been saved.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Ends the check: the waiting login stream completes and the page closes. */
    public static void finishVerification(IdentityVerificationFragment fragment) {
        // The stream is completed only when a subscriber is stored and still subscribed; the page
        // is dismissed either way.
        if (fragment.loginSubscriber != null && !fragment.loginSubscriber.isUnsubscribed()) {
            fragment.loginSubscriber.onCompleted();
        }
        fragment.dismissDialog();
    }
}
