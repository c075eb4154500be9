package com.meituan.passport.handler.resume;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.Utils;

import java.util.Map;

import rx.Observable;

/**
 * Resumes a login whose error carries a request code: the factory builds the repeated request
 * from the request code (and response code) in the error data.
 */
public class CallbackResumeHandler<T> extends ResumeHandler<T> {
    public final RequestFactory factory;

    public CallbackResumeHandler(FragmentActivity activity, RequestFactory factory, String source, String action) {
        super(activity);
        this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Observable<T> handleResumeError(ApiException apiException, FragmentActivity fragmentActivity) {
        if (apiException != null && !TextUtils.isEmpty(apiException.data) && factory != null) {
            Map<String, String> values = Utils.getJsonValues(apiException.data, "requestCode", "responseCode");
            String requestCode = values.get("requestCode");
            if (!TextUtils.isEmpty(requestCode)) {
                return factory.create(requestCode, values.get("responseCode"));
            }
        }
        return Observable.error(apiException);
    }
}
