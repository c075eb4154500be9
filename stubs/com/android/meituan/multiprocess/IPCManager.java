// Stand-in for the multiprocess IPC SDK (outside SDK): there is one process on this host, so the
// invoker class is created and run in place with the data, only strings cross as in a real call.
package com.android.meituan.multiprocess;

import com.android.meituan.multiprocess.exception.TypeTransferExecption;
import com.android.meituan.multiprocess.invoker.AsyncInvoker;
import com.android.meituan.multiprocess.invoker.InvokeCallback;

public final class IPCManager {
    private IPCManager() {
    }

    public static void invokeAsync(String process, Object data, Class<? extends AsyncInvoker> invokerClass,
            InvokeCallback callback) throws TypeTransferExecption {
        if (data != null && !(data instanceof String)) {
            throw new TypeTransferExecption("only strings cross processes: " + data.getClass());
        }
        AsyncInvoker invoker;
        try {
            invoker = invokerClass.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new TypeTransferExecption("cannot create " + invokerClass.getName());
        }
        invoker.invoke(data, callback);
    }
}
