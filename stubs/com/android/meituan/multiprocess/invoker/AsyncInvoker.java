// Stand-in for the multiprocess IPC SDK (outside SDK): code run in the target process.
package com.android.meituan.multiprocess.invoker;

public interface AsyncInvoker {
    void invoke(Object data, InvokeCallback callback);
}
