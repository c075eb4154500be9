// Stand-in for the KNB/Titans web container SDK (outside code): the delegate a JS bridge call answers through.
package com.dianping.titans.js;

public interface IJSHandlerDelegate<T> {
    void successCallback(T result);

    void failCallback(T result);

    void actionCallback(T result);

    JsHost getJsHost();
}
