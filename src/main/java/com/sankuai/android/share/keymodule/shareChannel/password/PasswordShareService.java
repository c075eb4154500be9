/*
 * share builds a PasswordRequest and enqueues an async call with the bean's title and url. A
 * non-empty password goes to a ShareMessageListener as COMPLETE with the text; any other listener
 * gets success through ShareResultPresenter. A missing request or retrofit, a null response or
 * body, an empty password and a call failure all go through fail. fail reports FAILED with a null
 * message to a ShareMessageListener, and otherwise calls handleShareFailed. share is overridden,
 * so ShareChannelBase's doShare is not reached.
 */
package com.sankuai.android.share.keymodule.shareChannel.password;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareMessageListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.sankuai.android.share.keymodule.shareChannel.password.bean.PasswordBean;
import com.sankuai.android.share.keymodule.shareChannel.password.request.PasswordRequest;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Password channel: asks the share password service for the share's password; a
 * ShareMessageListener gets it (then the caller sends it as text), others get the status.
 */
public class PasswordShareService extends ShareChannelBase {
    @Override
    public void share(Context context, final IShareBase.ShareType shareType, ShareBaseBean bean, final OnShareListener listener) {
        PasswordRequest request = PasswordRequest.create(context);
        // With no request or retrofit the call cannot be made, so failure is reported at once on
        // the caller's thread.
        if (request == null || request.retrofit == null) {
            fail(shareType, listener);
            return;
        }
        // enqueue returns at once, and the result arrives later in one of the two callbacks below.
        request.requestPassword(bean, shareType, bean.getTitle(), bean.getUrl(), null, null).enqueue(new Callback<PasswordBean>() {
            @Override
            public void onResponse(Call<PasswordBean> call, Response<PasswordBean> response) {
                PasswordBean body = response == null ? null : response.body();
                // TextUtils.isEmpty treats both null and "" as no password.
                if (body == null || TextUtils.isEmpty(body.password)) {
                    fail(shareType, listener);
                } else if (listener instanceof ShareMessageListener) {
                    ((ShareMessageListener) listener).onShareMessage(OnShareListener.ShareStatus.COMPLETE, body.password);
                } else {
                    // Listeners other than ShareMessageListener get only the status and never see
                    // the password text.
                    ShareResultPresenter.handleShareSuccess(shareType, listener);
                }
            }

            @Override
            public void onFailure(Call<PasswordBean> call, Throwable t) {
                fail(shareType, listener);
            }
        });
    }

    /**
     * Every failure path uses this method, so each kind of listener gets failures in the same
     * shape as its success.
     */
    static void fail(IShareBase.ShareType shareType, OnShareListener listener) {
        if (listener instanceof ShareMessageListener) {
            ((ShareMessageListener) listener).onShareMessage(OnShareListener.ShareStatus.FAILED, null);
        } else {
            ShareResultPresenter.handleShareFailed(shareType, listener, null);
        }
    }
}
