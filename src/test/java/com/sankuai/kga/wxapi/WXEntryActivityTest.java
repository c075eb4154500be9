/*
 * Checks the entry activity's two callbacks on separate instances, each built with create only and
 * called directly. An auth response is forwarded as a broadcast that the application records. A
 * message request whose messageExt is a link makes the activity start that link inside this app.
 */
package com.sankuai.kga.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The WeChat callback forwards an auth answer as the "weixinshare" broadcast and opens deep links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {
    @Test
    public void authResponseIsBroadcastAndDeepLinkOpened() {
        // Only create() runs. onResp is called directly, not through the SDK's intent handling.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code";
        resp.errCode = 0;
        activity.onResp(resp);

        Application app = RuntimeEnvironment.getApplication();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // The last recorded broadcast is taken, since the list holds every broadcast sent from the
        // application in this test.
        Intent sent = broadcasts.get(broadcasts.size() - 1);
        assertEquals("weixinshare", sent.getAction());
        assertEquals("auth-code", sent.getStringExtra("code"));
        // The default of -1 tells a missing extra apart from the errCode 0 that was sent.
        assertEquals(0, sent.getIntExtra("result", -1));
        // The activity finishes once it has forwarded the response.
        assertTrue(activity.isFinishing());

        // A fresh instance is used because the first one is already finishing.
        WXEntryActivity second = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "appscheme://deeplink.example/page?id=1";
        second.onReq(req);
        Intent opened = shadowOf(second).getNextStartedActivity();
        assertEquals("appscheme://deeplink.example/page?id=1", opened.getDataString());
        // The start is limited to this app's package and carries messageExt unchanged as its data.
        assertEquals(app.getPackageName(), opened.getPackage());
    }
}
