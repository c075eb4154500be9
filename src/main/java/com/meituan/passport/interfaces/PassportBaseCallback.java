/*
 * Turns every Retrofit failure into an ApiException and hands it to the subclass's
 * handleApiException; onResponse is left to subclasses. A null throwable becomes a placeholder
 * with code -999. An ApiException passes through unchanged, whether it was thrown directly or is
 * the cause. Any other throwable is wrapped with code 0 and a localized message picked by its
 * type.
 */
package com.meituan.passport.interfaces;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.LogUtils;
import com.meituan.passport.utils.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import java.io.IOException;

public abstract class PassportBaseCallback<T> implements Callback<T> {

    /**
     * When PatchProxy accepts this static redirect, onFailure's body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public final void onFailure(Call<T> call, Throwable t) {
        Object[] args = {call, t};
        ChangeQuickRedirect redirect = PassportBaseCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11249019)) {
            PatchProxy.accessDispatch(args, this, redirect, 11249019);
            return;
        }
        ApiException apiException;
        String message = "";
        // Null is handled first and returns early, so the summary log below covers only non-null
        // throwables.
        if (t == null) {
            apiException = new ApiException("unKnow_exception", -999, "unKnown_type");
            handleApiException(call, apiException);
            LogUtils.log("PassportBaseCallback.onFailure",
                    "exception is null", "");
            return ;
        } else if (t instanceof ApiException) {
            apiException = (ApiException) t;
        } else if (t.getCause() instanceof ApiException) {
            apiException = (ApiException) t.getCause();
        } else {
            // Only this branch records the raw message, so for ApiException inputs the logged
            // throwable message is empty.
            message = t.getMessage();
            String errorMsg;
            // A timeout is recognized by matching its message against the localized timeout
            // string, and it is shown as a network error.
            if (t instanceof IOException
                    && TextUtils.equals(t.getMessage(), Utils.getString(R.string.passport_network_timeout))) {
                errorMsg = Utils.getString(R.string.passport_network_error);
            } else if (t instanceof HttpException && ((HttpException) t).code() == 10) { // 设备达到流量上限
                errorMsg = Utils.getString(R.string.passport_login_tips_traffic_limit);
            } else if (Utils.isSystemClockError(t)) {
                errorMsg = Utils.getString(R.string.passport_login_tips_system_clock_error);
            } else {
                errorMsg = Utils.getString(R.string.passport_tips_io_error);
            }
            // Code 0 and an empty type mark a wrapped non-API failure; the original throwable is
            // passed along with the chosen message.
            apiException = new ApiException(errorMsg, t, 0, "");
        }

        LogUtils.log("PassportBaseCallback.onFailure",
                "exception code = " + apiException.code + ", exception msg = " + apiException.getMessage()
                , "throwable message = " + message);

        handleApiException(call, apiException);
    }

    @Override
    public abstract void onResponse(Call<T> call, Response<T> response);
    /**
     * Every path in onFailure passes a non-null exception here.
     */
    public abstract void handleApiException(Call<T> call, @NonNull ApiException apiException);

}
