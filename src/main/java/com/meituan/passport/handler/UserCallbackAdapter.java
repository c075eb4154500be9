/*
 * Adapts a network callback for a User request to the ICallbackBase kept in the shared
 * CallbackHolder. API errors go to onFailed, and a usable response goes to onSuccess.
 */
package com.meituan.passport.handler;

import android.support.annotation.NonNull;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ExceptionClassifier;
import com.meituan.passport.interfaces.PassportBaseCallback;
import com.meituan.passport.pojo.User;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

public final class UserCallbackAdapter extends PassportBaseCallback<User> {

    public final CallbackHolder holder;

    public UserCallbackAdapter(CallbackHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void handleApiException(Call<User> call, @NonNull ApiException e) {
        if (holder.callback != null) {
            holder.callback.onFailed(e);
        }

    }

    @Override
    public final void onResponse(Call<User> call, Response<User> response) {
        // With no callback registered, the response is simply dropped.
        if (holder.callback == null) {
            return;
        }
        // A failed HTTP status, a null response or a null body all end in the branch below, so the
        // caller always receives exactly one of onSuccess or onFailed.
        if (response != null && response.isSuccessful() && response.body() != null) {
            holder.callback.onSuccess(response.body());
        } else {
            // Builds a generic failure with code -1 and type "unKnown_type" from the classifier's
            // unknown-exception message.
            holder.callback.onFailed(new ApiException(ExceptionClassifier.unknownException().getMessage(), -1, "unKnown_type"));
        }

    }
}
