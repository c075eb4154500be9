/*
 * Receiving end of IpcDispatcher's cross-process call. It parses the JSON IPCParam, instantiates
 * the named IpcInvoker reflectively, runs it with the carried param and sends the response back as
 * JSON through the callback.
 */
package com.meituan.msi.api.ipc;

import android.support.annotation.RequiresApi;
import com.meituan.msi.log.MsiLog;

import com.android.meituan.multiprocess.exception.TypeTransferExecption;
import com.android.meituan.multiprocess.invoker.AsyncInvoker;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.bean.IPCInvokeResponse;
import com.meituan.msi.bean.IPCParam;
import com.meituan.msi.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class IpcRemoteInvoker implements AsyncInvoker {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-7598442580959145654L);
    }

    @Override
    @RequiresApi(api = 19)
    public final void invoke(Object obj, InvokeCallback callback) {
        // The cast makes a non-String argument fail with ClassCastException before any work is
        // done.
        Object[] objArr = {(String) obj, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15830565)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15830565);
            return;
        }
        try {
            IPCParam iPCParam = JsonUtils.fromJson((String) obj, IPCParam.class);
            // Class.forName and newInstance need the invoker class present in this process with an
            // accessible no-argument constructor; exceptions thrown by invoke itself are not
            // caught here.
            IPCInvokeResponse invoke = ((IpcInvoker) Class.forName(iPCParam.className).newInstance()).invoke(iPCParam.ipcParam);
            callback.onCallback(JsonUtils.toJson(invoke));
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | TypeTransferExecption e) {
            // When the class cannot be found or instantiated, the caller still gets a reply: a
            // bare failed response. A TypeTransferExecption gets no reply, only the log line.
            if (!(e instanceof TypeTransferExecption)) {
                IPCInvokeResponse iPCInvokeResponse = new IPCInvokeResponse();
                iPCInvokeResponse.isFailed = true;
                try {
                    callback.onCallback(JsonUtils.toJson(iPCInvokeResponse));
                } catch (TypeTransferExecption transferException) {
                    transferException.printStackTrace();
                }
            }
            MsiLog.e(new StringBuilder("failed to invoke in remote process: ").append(e.getMessage()).toString());
        }
    }
}
