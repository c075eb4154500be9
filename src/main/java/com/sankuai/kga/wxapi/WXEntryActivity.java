/*
 * Receives callbacks from the WeChat Open SDK: on creation and on every new intent, it passes the
 * intent to an IWXAPI, which calls back onReq or onResp on this activity. A ShowMessageFromWX
 * request carrying a matching deep-link string opens that link inside this app. Any response
 * becomes a package-restricted broadcast with the result code and, for SendAuth replies, the auth
 * code. Both paths then close the activity.
 */
package com.sankuai.kga.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.oauth.OAuthConfig;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-391845137161457506L);
    }

    /**
     * onNewIntent uses this without a null check, relying on onCreate having run first.
     */
    public IWXAPI wxApi;

    @Override
    public final void onCreate(Bundle bundle) {
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        int i = 6155804;
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, i);

            return;
        }

        super.onCreate(bundle);

        wxApi = WXAPIFactory.createWXAPI(this, OAuthConfig.getWxAppId(this), false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        int i = 5888767;
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, i);
            return;
        }

        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the newest intent before the SDK parses it.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        int i = 4296114;
        if (PatchProxy.isSupport(new Object[]{baseReq}, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(new Object[]{baseReq}, this, changeQuickRedirect, i);

            return;
        }

        // Only show-message requests are acted on, and finish() runs only when messageExt is
        // non-empty and starts with the deep-link prefix; any other request leaves the activity
        // open.
        if (baseReq instanceof ShowMessageFromWX.Req) {
            WXMediaMessage message = ((ShowMessageFromWX.Req) baseReq).message;
            String messageExt = message.messageExt;
            if (!TextUtils.isEmpty(messageExt) && messageExt.startsWith("appscheme://deeplink.example")) {
                Uri uri = Uri.parse(messageExt);
                Intent intent = new Intent();
                intent.setData(uri);
                // Restricting the intent to this package makes the deep link resolve only to this
                // app's own activities.
                intent.setPackage(getPackageName());
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public final void onResp(BaseResp baseResp) {
        ChangeQuickRedirect changeQuickRedirect = WXEntryActivity.changeQuickRedirect;
        int i = 15620933;
        if (PatchProxy.isSupport(new Object[]{baseResp}, this, changeQuickRedirect, i)) {
            PatchProxy.accessDispatch(new Object[]{baseResp}, this, changeQuickRedirect, i);

            return;
        }

        Intent intent = new Intent();
        intent.setAction("weixinshare");
        intent.setPackage(getPackageName());
        if (baseResp instanceof SendAuth.Resp) {
            // The code extra is added only for SendAuth.Resp, while result carries errCode for
            // every response type.
            intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
        }
        intent.putExtra("result", baseResp.errCode);
        sendBroadcast(intent);
        finish();
    }
}
