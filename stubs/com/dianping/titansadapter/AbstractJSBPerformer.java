// Stand-in for the KNB/Titans web container SDK (outside code): the app's answers to the built-in bridge calls.
package com.dianping.titansadapter;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.dianping.titansmodel.ShareJsResult;
import org.json.JSONObject;

public abstract class AbstractJSBPerformer {
    public abstract void getUserInfo(IJSHandlerDelegate<com.dianping.titansmodel.i> delegate);

    public abstract void getCityInfo(IJSHandlerDelegate<com.dianping.titansmodel.c> delegate);

    public abstract void getFingerprint(com.dianping.titansmodel.apimodel.c data, IJSHandlerDelegate<com.dianping.titansmodel.d> delegate);

    public abstract void bind(com.dianping.titansmodel.apimodel.a data, IJSHandlerDelegate<Object> delegate);

    public abstract void uploadPhoto(com.dianping.titansmodel.apimodel.g data, IJSHandlerDelegate<com.dianping.titansmodel.h> delegate);

    public abstract void login(IJSHandlerDelegate<com.dianping.titansmodel.f> delegate);

    public abstract void logout(IJSHandlerDelegate<com.dianping.titansmodel.f> delegate);

    public abstract void pay(com.dianping.titansmodel.apimodel.e data, IJSHandlerDelegate<Object> delegate);

    public abstract void getLocation(JSONObject data, IJSHandlerDelegate<JsBridgeResult> delegate);

    public abstract void stopLocating();

    public abstract void share(com.dianping.titansmodel.apimodel.f data, IJSHandlerDelegate<ShareJsResult> delegate);

    public abstract void shareImage(JSONObject data, IJSHandlerDelegate<ShareJsResult> delegate);

    /** Request codes other than the built-in calls; see isPerformerApiSupported. */
    public boolean isPerformerApiSupported(int requestCode) {
        return false;
    }

    public void onPerform(int requestCode, JSONObject args, IJSHandlerDelegate<JsBridgeResult> delegate) {
    }
}
