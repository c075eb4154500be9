package com.meituan.msi.api.schema;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.context.ActivityContext;

/**
 * openLink: opens a page by URL (any scheme the app or the system handles). With enableCallback
 * the page's result is awaited and replied (see SchemaResultCallback); otherwise the reply is sent
 * once the page is started.
 */
public class OpenLinkApi implements IMsiApi {
    /** Error of a page that could not be opened or failed. */
    public static final int openLinkErrorCode = 10002;
    private static final int REQUEST_CODE = 120;

    @MsiSupport
    public static class OpenLinkParam {
        @MsiParamChecker(required = true)
        public String url;
        public boolean enableCallback;
    }

    @MsiApiMethod(name = "openLink", request = OpenLinkParam.class)
    public void openLink(OpenLinkParam param, MsiContext context) {
        Activity activity = context.getActivity();
        ActivityContext activityContext = context.getAppContext();
        if (activity == null || activityContext == null || TextUtils.isEmpty(param.url)) {
            context.fail("open Link error: no activity", ErrorCodes.internalError(openLinkErrorCode));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.url));
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        activityContext.startActivityWithCallback(REQUEST_CODE, intent,
                new SchemaResultCallback(activity, param.enableCallback, context));
        if (!param.enableCallback) {
            context.onSuccess(EmptyResponse.INSTANCE);
        }
    }
}
