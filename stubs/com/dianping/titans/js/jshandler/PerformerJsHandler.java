// Stand-in for the KNB/Titans web container SDK (outside code): serves the built-in bridge calls through the app's AbstractJSBPerformer.
package com.dianping.titans.js.jshandler;

import com.dianping.titansadapter.AbstractJSBPerformer;
import com.sankuai.meituan.android.knb.KNBWebManager;
import org.json.JSONObject;

public class PerformerJsHandler extends BaseJsHandler {
    /** Request code of the app-defined call "shareMiniProgram". */
    public static final int SHARE_MINI_PROGRAM = 6;

    @Override
    public void exec() {
        AbstractJSBPerformer performer = KNBWebManager.getJsbPerformer();
        String method = jsBean().method;
        JSONObject args = jsBean().argsJson != null ? jsBean().argsJson : new JSONObject();
        if (performer == null) {
            jsCallbackErrorMsg("no performer");
            return;
        }
        switch (String.valueOf(method)) {
            case "getUserInfo":
                performer.getUserInfo(this);
                break;
            case "getCityInfo":
                performer.getCityInfo(this);
                break;
            case "getFingerprint":
                performer.getFingerprint(new com.dianping.titansmodel.apimodel.c(), this);
                break;
            case "login":
                performer.login(this);
                break;
            case "logout":
                performer.logout(this);
                break;
            case "getLocation":
                performer.getLocation(args, this);
                break;
            case "stopLocating":
                performer.stopLocating();
                jsCallback();
                break;
            case "share":
                performer.share(com.dianping.titansmodel.apimodel.f.fromJson(args), this);
                break;
            case "shareImage":
                performer.shareImage(args, this);
                break;
            case "uploadPhoto":
                performer.uploadPhoto(new com.dianping.titansmodel.apimodel.g(), this);
                break;
            case "shareMiniProgram":
                if (performer.isPerformerApiSupported(SHARE_MINI_PROGRAM)) {
                    performer.onPerform(SHARE_MINI_PROGRAM, args, this);
                    break;
                }
                // fall through
            default:
                jsCallbackErrorMsg("unknown method " + method);
        }
    }
}
