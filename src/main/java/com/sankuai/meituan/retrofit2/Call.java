package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/**
 * One request of a service method; executed once, synchronously or in the background.
 */
public interface Call<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    Request request();

    Call<T> clone();
}
