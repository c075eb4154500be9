package com.meituan.android.mss.net;

import com.meituan.android.mss.net.error.ClientException;
import com.meituan.android.mss.net.error.ServerError;
import com.sankuai.meituan.retrofit2.Response;

/**
 * Outcome of one storage request: the parsed answer, or a client or server error.
 */
public abstract class MssNetCallback<T> {
    public abstract void onResponse(Response<T> response);

    public abstract void onFailure(ClientException clientException, ServerError serverError);
}
