/*
 * Receives one of three outcomes for a request code: the response code on a pass, an error, or a
 * cancel.
 */
package com.meituan.android.yoda;

import com.meituan.android.yoda.retrofit.Error;

/** Result of a Yoda verification. */
public interface YodaResponseListener {
    void onYodaResponse(String requestCode, String responseCode);

    void onError(String requestCode, Error error);

    void onCancel(String requestCode);
}
