/*
 * Feeds share status changes straight into JsCallbackAdapter and captures what it hands to a
 * hand-built delegate: success results land in slot 0 of got and fail results in slot 1.
 */
package com.sankuai.kga.knb.share;

import static org.junit.Assert.assertEquals;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsHost;
import com.dianping.titansmodel.ShareJsResult;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import java.lang.ref.WeakReference;
import org.junit.Test;

/** A finished share reports its channel group as type and its channel index as channel. */
public class JsCallbackAdapterTest {
    @Test
    public void completedShareReportsGroupAndChannel() {
        final ShareJsResult[] got = new ShareJsResult[2];
        IJSHandlerDelegate<ShareJsResult> delegate = new IJSHandlerDelegate<ShareJsResult>() {
            @Override
            public void successCallback(ShareJsResult result) {
                got[0] = result;
            }

            @Override
            public void failCallback(ShareJsResult result) {
                got[1] = result;
            }

            @Override
            public void actionCallback(ShareJsResult result) {
            }

            @Override
            public JsHost getJsHost() {
                return null;
            }
        };
        // The local delegate variable keeps the weakly held delegate reachable for the whole test.
        JsCallbackAdapter adapter = new JsCallbackAdapter(new WeakReference<>(delegate));
        adapter.onShareStatusChanged(IShareBase.ShareType.WEIXIN_CIRCLE, OnShareListener.ShareStatus.COMPLETE);
        // A completed WEIXIN_CIRCLE share reports type 11 and channel 1.
        assertEquals(11, got[0].type);
        assertEquals(1, got[0].channel);
        adapter.onShareStatusChanged(IShareBase.ShareType.QQ, OnShareListener.ShareStatus.CANCEL);
        // A cancelled QQ share goes to failCallback with errorCode 560.
        assertEquals(560, got[1].errorCode);
    }
}
