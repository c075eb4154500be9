/*
 * Retries a request after a successful verification when the server answers with a 418 that asks
 * for one. intercept sends the request unchanged; for responses that pass yodaIntercept, it
 * buffers and parses the body into MtsiInfo and rebuilds the response from the buffered bytes.
 * With a valid payload and a non-null context, confirmAndRetry posts a YodaConfirmTask to the main
 * thread, which calls confirm, and blocks the calling thread on a latch that YodaLatchListener
 * releases on success, cancel or error. Only on success does it wait one second and send the same
 * request once more.
 */
package com.meituan.android.risk.mtretrofit.interceptors;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.dfingerprint.DFPConfigs;
import com.meituan.android.common.dfingerprint.network.ContentType;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.risk.mtretrofit.bean.MtsiInfo;
import com.meituan.android.risk.mtretrofit.monitor.log.RiskLog;
import com.meituan.android.risk.mtretrofit.monitor.report.RiskReporter;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 处理返回码418的yoda验证，验证通过后重试请求
 */
public final class RiskResponseInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1190728514424010008L);
    }

    public Context context;
    /**
     * Main-looper handler; the verification call is posted here while the interceptor's own thread
     * waits on the latch.
     */
    public Handler handler;

    public RiskResponseInterceptor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 9387959)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 9387959);
            return;
        }

        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Same as RiskInterceptor.withBody: copies the response with the given bytes as its body, and
     * a null array becomes one byte.
     */
    private Response withBody(Response response, byte[] data) {
        if (PatchProxy.isSupport(new Object[]{response, data}, this, changeQuickRedirect, 1087061)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response, data}, this, changeQuickRedirect, 1087061);
        }

        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), data == null ? new byte[1] : data))
                .build();
    }

    @Override
    public final Response intercept(@NonNull Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, 9669250)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, 9669250);
        }

        RiskLog.log("Ok3ResponseInterceptor", "start");
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (!yodaIntercept(response)) {
            return response;
        }

        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }

        InputStream is = body.byteStream();
        if (is == null) {
            return response;
        }

        // Reading consumes the original body, so a read failure closes it and fails the call with
        // IOException.
        ByteArrayOutputStream stream = ioToStream(is);
        if (stream == null) {
            body.close();
            throw new IOException("read response body failed");
        }

        String content = "";
        try {
            content = new String(stream.toByteArray(), Charset.forName("UTF-8"));
        } catch (Exception e) {
            RiskLog.log("MtRetrofitInterceptor", "intercept exception = " + e.getMessage());
        }
        MtsiInfo data = MtsiInfo.parse(content);
        if (data != null) {
            data.httpCode = response.code();
        }

        //重新构造response返回给请求方
        response = withBody(response, stream.toByteArray());
        // From here on, response carries the buffered bytes; a payload that does not parse or is
        // not valid returns it without verification.
        if (data == null || !data.isValid()) {
            return response;
        }

        if (context != null) {
            response = confirmAndRetry(chain, request, response, data);
        }

        return response;
    }

    private Response confirmAndRetry(Chain chain, Request request, Response response, MtsiInfo data) {
        if (PatchProxy.isSupport(new Object[]{chain, request, response, data}, this, changeQuickRedirect, 12177658)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain, request, response, data}, this, changeQuickRedirect, 12177658);
        }

        // The count of one is released by the first listener callback; the result starts false, so
        // cancel and error leave the retry skipped.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<Boolean> confirmResult = new AtomicReference<>(false);

        YodaResponseListener listener = new YodaLatchListener(confirmResult, latch);

        // 在主线程发起yoda验证，当前线程等待结果
        handler.post(new YodaConfirmTask(this, data, listener));

        // await has no timeout, so this thread stays blocked until one of the listener's callbacks
        // runs on the main thread.
        try {
            latch.await();
            // On success, after a one-second pause, the same request proceeds again; a status of
            // 400 or more is reported as risk_resend_fail with that code but still returned.
            if (confirmResult.get()) {
                Thread.sleep(1000);
                RiskReporter.report("risk_resend_count", 902, 0L, 100);
                Response resp = chain.proceed(request);
                RiskLog.log("RiskResponseInterceptor", "Yoda retry execute success");
                response = resp;
                if (response.code() >= 400) {
                    RiskReporter.reportWithUrl("risk_resend_fail", response.code(), request.url().toString());
                }
            }
        } catch (InterruptedException e) {
            RiskLog.log("RiskResponseInterceptor", "Yoda confirm interrupted: " + e.getMessage());
            // Restores the interrupt flag; the rebuilt 418 response is then returned.
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            // Any failure during the retry, including an IOException from proceed, is only logged,
            // and the rebuilt 418 response is returned instead.
            RiskLog.log("RiskResponseInterceptor", "Retry request failed: " + e.getMessage());
        }
        return response;
    }

    /**
     * Same rule as RiskInterceptor.yodaIntercept: true only for a 418 with sec-yoda-check set to
     * true and no Content-Type lacking the JSON type.
     */
    private boolean yodaIntercept(Response response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, 5085743)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, 5085743);
        }


        if (response != null && response.code() == 418) {
            boolean hasYodaHeader = false;
            for (int i = 0; i < response.headers().size(); i++) {
                if (!TextUtils.isEmpty(response.headers().name(i))) {
                    if (response.headers().name(i).equalsIgnoreCase("sec-yoda-check")) {
                        if ("true".equalsIgnoreCase(response.headers().value(i))) {
                            hasYodaHeader = true;
                        } else {
                            return false;
                        }
                    }

                    if (response.headers().value(i) != null) {
                        if ("Content-Type".equals(response.headers().name(i))) {
                            if (!response.headers().value(i).contains(DFPConfigs.getContentType(ContentType.application_json))) {
                                return false;
                            }
                        }
                    }
                }
            }
            return hasYodaHeader;
        }
        return false;
    }

    /**
     * Called from YodaConfirmTask on the main thread; passing the listener lets the verification
     * result reach the waiting latch.
     */
    void confirm(MtsiInfo info, YodaResponseListener listener) {
        if (PatchProxy.isSupport(new Object[]{info, listener}, this, changeQuickRedirect, 8810018)) {
            PatchProxy.accessDispatch(new Object[]{info, listener}, this, changeQuickRedirect, 8810018);
            return;
        }

        YodaConfirm.interceptConfirm(context, info.requestCode, listener);
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks; any Throwable is logged and yields null,
     * which the caller turns into an IOException.
     */
    private ByteArrayOutputStream ioToStream(InputStream is) {
        if (PatchProxy.isSupport(new Object[]{is}, this, changeQuickRedirect, 10833573)) {
            return (ByteArrayOutputStream) PatchProxy.accessDispatch(new Object[]{is}, this, changeQuickRedirect, 10833573);
        }

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length = 0;

            while ((length = is.read(buffer)) > -1) {
                stream.write(buffer, 0, length);
            }
            stream.flush();
            return stream;
        } catch (Throwable e) {
            MTGuardLog.setErrorLogan(e);
        }
        return null;
    }
}
