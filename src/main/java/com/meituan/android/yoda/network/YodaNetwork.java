package com.meituan.android.yoda.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.data.DataEntry;
import com.meituan.android.yoda.data.DataManager;
import com.meituan.android.yoda.interfaces.VerifyListener;
import com.meituan.android.yoda.network.retrofit.RetrofitCallback;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The verification network: the request sender, by default this SDK's own over the verification
 * server at {@link #baseUrl} (a test points it at a local server); a host may set another.
 * Both calls post the request code (and the verify values the page put in its DataEntry) and
 * read {"status":1,"data":{...}} as the result, else {"error":{"code","message","requestCode"}}.
 * The page data ("info") tells the ways of the verification; "verify" checks one.
 */
public final class YodaNetwork {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final YodaNetwork INSTANCE = new YodaNetwork();
    /** Code of an answer that could not be read (network failure or no JSON). */
    public static final int CODE_NETWORK = 121001;
    public static volatile String baseUrl = "https://verify.example/";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RetrofitCallback retrofitCallback = (requestCode, listener) -> post("verify", requestCode, listener);

    public static YodaNetwork getInstance() {
        return INSTANCE;
    }

    /** The page data of a verification (its ways, under "verifyList"). */
    public void pageInfo(String requestCode, VerifyListener<YodaResult> listener) {
        post("info", requestCode, listener);
    }

    @SuppressWarnings("unchecked")
    private void post(String path, final String requestCode, final VerifyListener listener) {
        FormBody.Builder form = new FormBody.Builder().add("requestCode", requestCode == null ? "" : requestCode);
        DataEntry entry = DataManager.get(requestCode);
        if (entry != null) {
            for (Map.Entry<String, String> value : entry.verifyParams.entrySet()) {
                form.add(value.getKey(), value.getValue());
            }
        }
        Request request = new Request.Builder().url(baseUrl + path).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(listener, requestCode, null, error(requestCode, CODE_NETWORK, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                try {
                    JsonObject root = new JsonParser().parse(body).getAsJsonObject();
                    if (root.has("error")) {
                        JsonObject e = root.getAsJsonObject("error");
                        Error error = error(requestCode, e.has("code") ? e.get("code").getAsInt() : CODE_NETWORK,
                                e.has("message") ? e.get("message").getAsString() : null);
                        if (e.has("requestCode")) {
                            error.requestCode = e.get("requestCode").getAsString();
                        }
                        answer(listener, requestCode, null, error);
                    } else {
                        answer(listener, requestCode, new Gson().fromJson(root, YodaResult.class), null);
                    }
                } catch (RuntimeException e) {
                    answer(listener, requestCode, null, error(requestCode, CODE_NETWORK, "HTTP " + response.code()));
                }
            }
        });
    }

    private static Error error(String requestCode, int code, String message) {
        Error error = new Error(code, message);
        error.requestCode = requestCode;
        return error;
    }

    @SuppressWarnings("unchecked")
    private void answer(final VerifyListener listener, final String requestCode, final YodaResult result, final Error error) {
        if (listener == null) {
            return;
        }
        mainHandler.post(() -> {
            if (error != null) {
                listener.onError(requestCode, error);
            } else {
                listener.onSuccess(requestCode, result);
            }
        });
    }
}
