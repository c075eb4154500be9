package com.sankuai.meituan.retrofit2;

/**
 * Receives the result of Call.enqueue on the main thread.
 */
public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
