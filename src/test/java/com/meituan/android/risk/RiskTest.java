/*
 * Checks two parts of the risk library under Robolectric: the per-stack switch and the "mtgsig"
 * signature header that RequestSignature computes for an OkHttp request. The MT stack is expected
 * to be on by default. MAPI is expected to be off once its flag is stored false. Two POSTs that
 * differ only in their JSON body must get different signatures.
 */
package com.meituan.android.risk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.risk.mtretrofit.MTRisk;
import com.meituan.android.risk.mtretrofit.utils.RequestSignature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RiskTest {
    /** The switch per network stack and the signature header of a request. */
    @Test
    public void switchAndSignature() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(MTRisk.check(app, MTRisk.NETWORK.MT));
        // The flag is written under "enable_MAPI" in the MTRisk.CHANNEL store, and the next
        // assertion expects isEnabled to read it back for the MAPI stack.
        CIPStorageCenter.instance(app, MTRisk.CHANNEL).setBoolean("enable_MAPI", false);
        assertFalse(MTRisk.isEnabled(app, MTRisk.NETWORK.MAPI));

        MediaType json = MediaType.parse("application/json");
        Map<String, String> a = RequestSignature.signOkHttpRequest(new Request.Builder()
                .url("http://127.0.0.1/api").post(RequestBody.create(json, "{\"a\":1}")).build());
        Map<String, String> b = RequestSignature.signOkHttpRequest(new Request.Builder()
                .url("http://127.0.0.1/api").post(RequestBody.create(json, "{\"a\":2}")).build());
        // The signature text is expected to start with "{". Since the bodies {"a":1} and {"a":2}
        // give different values, the body is part of what gets signed.
        assertTrue(a.get("mtgsig").startsWith("{"));
        assertNotEquals(a.get("mtgsig"), b.get("mtgsig"));
    }
}
