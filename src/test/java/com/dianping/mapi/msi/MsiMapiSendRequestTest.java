/*
 * Runs the MSI sendRequest API against a local MockWebServer that a new setUp starts for each
 * test. setUp also clears the service cached on the loader singleton. send() records the
 * callback's outcome in fields and polls the main looper until one arrives. Response bodies are
 * binary archives, built by archive() or by hand. The tests then check the decoded data, the
 * request as the server received it, and how errors are reported. Failures arrive as code 500 with
 * a JSON message whose "content" is itself JSON text.
 */
package com.dianping.mapi.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.mapi.utils.MapiSdkConfig;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.msi.mapi.base.SendRequestResponse;
import com.sankuai.kga.init.main.ui.AppDelegateInitTask;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** The MSI "mapi sendRequest" API, sent through the registered MAPI service to a MAPI server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsiMapiSendRequestTest {

    private MockWebServer server;
    private Application app;
    /**
     * The values null and 0 mean "no callback yet", and the polling loop in send() relies on that.
     */
    private SendRequestResponse success;
    private int failCode;
    private String failMessage;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // The service held by the loader singleton is dropped so a service set by an earlier test
        // is not reused.
        MapiServiceLoader.getInstance().service = null;
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** An archive with one string member, in the layout of the archive stand-in. */
    private static byte[] archive(String name, String value) {
        // The member is laid out as a 2-byte name hash, the type byte 'S', a 2-byte length and
        // then the UTF-8 bytes. For example, archive("data", "{}") gives 2 + 1 + 2 + 2 = 7 bytes.
        // okio writes the shorts big-endian.
        byte[] text = value.getBytes(Charset.forName("UTF-8"));
        int hash = DPObject.hash(name);
        Buffer buffer = new Buffer();
        // The length is the byte count, not the character count, so non-ASCII text still gets the
        // right prefix.
        buffer.writeShort(hash).writeByte('S').writeShort(text.length).write(text);
        return buffer.readByteArray();
    }

    private void send(SendRequestParam param) {
        // The context is made with a null argument, and getContext is overridden so the API still
        // sees the test Application.
        MsiCustomContext context = new MsiCustomContext(null) {
            @Override
            public Context getContext() {
                return app;
            }
        };
        new MsiMapiSendRequest().sendRequest(context, param, new ApiCallback<SendRequestResponse>() {
            @Override
            public void onSuccess(SendRequestResponse data) {
                success = data;
            }

            @Override
            public void onFail(int code, String msg) {
                failCode = code;
                failMessage = msg;
            }
        });
        // Each round runs tasks posted to the main looper, where the callbacks may land, and then
        // sleeps so the network threads can progress. After 100 rounds, about 5 s, the loop gives
        // up and leaves the fields for the assertions to fail on.
        for (int i = 0; i < 100 && success == null && failCode == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
    }

    private SendRequestParam param(String path) {
        SendRequestParam param = new SendRequestParam();
        // The URL points at the local server. The "params" map ends up in the query string and the
        // "body" map in the form body, as the first test checks ("?cityid=1", "shopid=42").
        param.url = server.url(path).toString();
        param.method = "POST";
        Map<String, Object> query = new HashMap<>();
        query.put("cityid", "1");
        param.params = query;
        Map<String, Object> body = new HashMap<>();
        body.put("shopid", "42");
        param.body = body;
        param.timeout = 10;
        return param;
    }

    @Test
    public void sendsRequestAndReturnsTheDataMember() throws Exception {
        // This fails early if no provider is registered under that key, so a missing registration
        // is not mistaken for a failed request.
        assertTrue(ServiceLoaderManager.loadServices(IMapiServiceProvider.class, "common_mapi_service_provider").size() > 0);
        server.enqueue(new MockResponse().setBody(new Buffer().write(archive("data", "{\"shop\":\"ok\"}"))));

        send(param("/shop/info.bin"));

        // failMessage is used as the assertion message so that, if onFail fired instead, its text
        // shows in the failure.
        assertNotNull(failMessage, success);
        assertEquals("{\"shop\":\"ok\"}", success.result.data);
        assertEquals(200, success.result.statusCode);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/shop/info.bin?cityid=1", request.getPath());
        assertEquals("no-js", request.getHeader("picasso"));
        assertEquals("shopid=42", request.getBody().readUtf8());
    }

    @Test
    public void serverErrorIsReportedAs500WithTheStatus() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(404));

        send(param("/missing.bin"));

        assertEquals(500, failCode);
        // The message is parsed twice because its "content" field holds another JSON document as a
        // string.
        JSONObject error = new JSONObject(new JSONObject(failMessage).getString("content"));
        assertEquals(404, error.getInt("statusCode"));
    }

    /** SimpleMsg: a failed answer whose body is the server's message is reported with its code, title and text. */
    @Test
    public void serverMessageIsReportedWithItsFields() throws Exception {
        Buffer body = new Buffer();
        // Each member is a 2-byte key, a type byte and a value: 'I' takes a 4-byte int, and 'S'
        // takes a 2-byte byte length and the text. The values 3001, "Sold", "sold out" and 2 are
        // expected back as errorCode, title, content and flag.
        body.writeShort(141).writeByte('I').writeInt(3001);
        // The 4 and the 8 are the byte lengths of "Sold" and "sold out".
        body.writeShort(14057).writeByte('S').writeShort(4).writeUtf8("Sold");
        body.writeShort(22454).writeByte('S').writeShort(8).writeUtf8("sold out");
        body.writeShort(29613).writeByte('I').writeInt(2);
        server.enqueue(new MockResponse().setResponseCode(450).setBody(body));

        send(param("/deal/buy.bin"));

        // Any failure is reported to MSI as 500. The real HTTP status, here 450 and 404 in the
        // test above, is found only inside the JSON.
        assertEquals(500, failCode);
        JSONObject error = new JSONObject(new JSONObject(failMessage).getString("content"));
        assertEquals(450, error.getInt("statusCode"));
        assertEquals(3001, error.getInt("errorCode"));
        assertEquals("Sold", error.getString("title"));
        assertEquals("sold out", error.getString("content"));
        assertEquals(2, error.getInt("flag"));
    }

    /** Once the app start has set the MAPI SDK up, its risk switch signs MAPI requests. */
    @Test
    public void mapiRequestsAreSignedWhileRiskIsEnabled() throws Exception {
        // App start configures the MAPI SDK, which the signing depends on. The next line checks
        // that precondition.
        new AppDelegateInitTask().execute(app);
        assertTrue(MapiSdkConfig.getInstance().isRiskEnabled());
        server.enqueue(new MockResponse().setBody(new Buffer().write(archive("data", "{}"))));

        send(param("/shop/signed.bin"));

        // Only the presence of the signature header is checked, not its value.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS).getHeader("mtgsig"));
    }
}
