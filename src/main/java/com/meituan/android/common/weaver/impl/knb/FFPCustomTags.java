/*
 * Reads the "tags" object from a KNB call, converts it to a map and dispatches it with the
 * optional page name and the host activity, then answers the page with success. A missing argument
 * object or tags object answers with an error and dispatches nothing.
 */
package com.meituan.android.common.weaver.impl.knb;

import android.app.Activity;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.common.weaver.impl.FfpInterfaceImpl;
import com.meituan.android.common.weaver.interfaces.ffp.ViewUtils;

import org.json.JSONObject;

/**
 * KNB "ffp.addCustomTags": a web page's custom tags ({"tags": {...}, "pageName"?}) for its
 * first-screen report, bound to the page's activity.
 */
public class FFPCustomTags extends BaseJsHandler {
    private final FfpInterfaceImpl ffp = new FfpInterfaceImpl();

    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
        JSONObject tags = args == null ? null : args.optJSONObject("tags");
        if (tags == null) {
            jsCallbackErrorMsg("tags missing");
            return;
        }
        String pageName = args.optString("pageName");
        Activity activity = jsHost() == null ? null : jsHost().getActivity();
        // optString gives "" for an absent name, which becomes null so the tags apply to any page.
        ffp.dispatchEvent(TextUtils.isEmpty(pageName) ? null : pageName, activity, ViewUtils.jsonToMap(tags));
        jsCallback();
    }
}
