/*
 * Intercepts API errors that ask for extra verification, pulls a request code (and for one code
 * also a ticket) out of the error data, and hands them to the listener to start confirmation. The
 * codes 121048 and 121060 carry the request code either as a query string after '?' or as a JSON
 * "request_code" field. The code 101190 carries JSON with "requestCode" and "ticket". Handled
 * errors are consumed by returning null; anything else is returned unchanged.
 */
package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.passport.cyberidentity.service.ShareAndConfirmHandler;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.ExceptionLogger;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public final class RequestCodeExceptionHandler extends ApiExceptionHandler {

    /**
     * Receives the extracted values; the handler casts it to ShareAndConfirmHandler before calling
     * it.
     */
    public RequestCodeListener listener;

    public RequestCodeExceptionHandler(FragmentActivity activity, RequestCodeListener listener) {
        super(activity, null);
        this.listener = listener;
    }

    @Override
    public final ApiException handleApiException(ApiException e) {
        // Without an exception, a live activity and non-empty data there is nothing to extract, so
        // the error is passed on.
        if (e != null && getActivity() != null && !TextUtils.isEmpty(e.data)) {
            String requestCode = null;
            String ticketStr = null;
            switch (e.code) {
                case 121048:
                case 121060:
                    Map<String, String> map = getParamMap(e.data);
                    // The query-string form is tried first, and the JSON "request_code" key is
                    // tried only when the parsed map lacks "requestCode"; a failed JSON parse is
                    // logged and leaves requestCode null.
                    if (map.size() > 0 && map.containsKey("requestCode")) {
                        requestCode = map.get("requestCode");
                    } else {
                        if (e.data.contains("request_code")) {
                            try {
                                requestCode = new JsonParser().parse(e.data).getAsJsonObject().get("request_code").getAsString();
                            } catch (Exception ex) {
                                ExceptionLogger.log(ex);
                            }
                        }
                    }
                    break;
                // This code uses JSON with the camel-case key "requestCode", unlike the fallback
                // above.
                case 101190:
                    requestCode = getRequestCode(e.data);
                    ticketStr = getTicketStr(e.data);
                    break;
                // Any other code is not handled here and is passed on untouched.
                default: {
                    return e;
                }
            }
            // For 121048 and 121060 the ticket stays null, and requestCode may also be null if
            // extraction failed; the error is consumed either way.
            if (listener != null) {
                ((ShareAndConfirmHandler) listener).startConfirm(requestCode, ticketStr);
            }
            return null;
        }
        return e;
    }

    /**
     * Splits at the first '?' and decodes each key=value pair as UTF-8; for example
     * "verify?requestCode=a%2Bb&x" yields requestCode "a+b" and x "". Text with no '?' gives an
     * empty map.
     */
    private Map<String, String> getParamMap(String errorMsg) {
        Map<String, String> map = new HashMap<>();
        if (errorMsg != null) {
            try {
                String[] uri = errorMsg.split("\\?", 2);
                if (uri.length >= 2) {
                    String paras = uri[1];
                    if (paras.contains("&")) {//如果有多个参数
                        String[] arr = paras.split("&");
                        for (int i = 0; i < arr.length; i++) {
                            // Only the part between the first and second '=' becomes the value, so
                            // "k=a=b" stores "a".
                            String[] keyValue = arr[i].split("=");
                            if (keyValue.length > 1) {
                                map.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8")); //把key=value用hashMap保存
                            } else {
                                map.put(URLDecoder.decode(keyValue[0], "UTF-8"), ""); //把key=value用hashMap保存
                            }
                        }
                    } else {//如果只有一个参数
                        String[] arr = paras.split("=");
                        if (arr.length > 1) {
                            map.put(URLDecoder.decode(arr[0], "UTF-8"), URLDecoder.decode(arr[1], "UTF-8")); //把key=value用hashMap保存
                        } else {
                            map.put(URLDecoder.decode(arr[0], "UTF-8"), "");//把key=value用hashMap保存
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return map;
    }

    /**
     * Reads "requestCode" from a JSON object; data that is not a JSON object, or a missing key,
     * gives null, and parse errors are logged.
     */
    private String getRequestCode(String errorMsg) {
        String requestCode = null;
        try {
            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(errorMsg);
            JsonObject paramObj = rootNode.getAsJsonObject();
            if (paramObj != null && paramObj.has("requestCode")) {
                requestCode = paramObj.get("requestCode").getAsString();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return requestCode;
    }

    /**
     * Reads "ticket" the same way, returning null when it is absent or the JSON does not parse.
     */
    private String getTicketStr(String errorMsg) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement rootNode = parser.parse(errorMsg);
            JsonObject paramObj = rootNode.getAsJsonObject();
            if (paramObj != null && paramObj.has("ticket")) {
                return paramObj.get("ticket").getAsString();
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
        }
        return null;
    }

    /** Starts the verification of a request code (and the ticket of the stopped request). */
    public interface RequestCodeListener {
        void startConfirm(String requestCode, String responseCode);
    }

}
