package com.meituan.msi.bean;

/**
 * A response whose innerData goes to the container only, next to the data JS receives.
 */
public class ResponseWithInnerData<T> {
    public T response;
    public Object innerData;

    public ResponseWithInnerData() {
    }

    public ResponseWithInnerData(T response, Object innerData) {
        this.response = response;
        this.innerData = innerData;
    }
}
