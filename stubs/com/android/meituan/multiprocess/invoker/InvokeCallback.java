// Stand-in for the multiprocess IPC SDK (outside SDK): receives the result of a remote call.
package com.android.meituan.multiprocess.invoker;

import com.android.meituan.multiprocess.exception.TypeTransferExecption;

public interface InvokeCallback {
    void onCallback(Object result) throws TypeTransferExecption;
}
