/*
 * Runs a risk-control fingerprint invoker and reports the outcome through a callback, either in
 * place or through another process. dispatch wraps the invoker's parameter and class name in an
 * IPCParam. In the main process it calls the invoker directly; otherwise it sends the param as
 * JSON through IPCManager.invokeAsync to IpcRemoteInvoker, which rebuilds the invoker by class
 * name on the other side. The JSON reply is parsed with IpcResponseType, and its realResult
 * becomes a FingerprintResult through the shared Gson. Despite the generic parameter types, the
 * invoker must be a RiskControlInvoker and the callback a FingerprintCallback, or the casts throw.
 */
package com.meituan.msi.api.ipc;

import android.text.TextUtils;

import com.android.meituan.multiprocess.IPCManager;
import com.android.meituan.multiprocess.exception.TypeTransferExecption;
import com.android.meituan.multiprocess.invoker.InvokeCallback;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.addapter.fingerprint.FingerprintCallback;
import com.meituan.msi.addapter.fingerprint.FingerprintResult;
import com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint;
import com.meituan.msi.bean.EmptyParam;
import com.meituan.msi.bean.IPCInvokeResponse;
import com.meituan.msi.bean.IPCParam;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.Objects;

public final class IpcDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final Gson gson;

    static {
        PaladinReporter.reportId(-8260834486311046888L);
        // Shared by every reply callback to turn realResult into a FingerprintResult.
        gson = new GsonBuilder().serializeNulls().create();
    }

    public static void dispatch(String str, IpcInvoker ipcInvoker, IpcCallback ipcCallback) {
        Object[] objArr = {str, ipcInvoker, ipcCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 673390)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 673390);
            return;
        }
        try {
            IPCParam iPCParam = new IPCParam();
            IGetRiskControlFingerprint.RiskControlInvoker riskControlInvoker = (IGetRiskControlFingerprint.RiskControlInvoker) ipcInvoker;
            Object param = riskControlInvoker.getParam();
            // EmptyParam means the invoker takes no argument, so ipcParam is left unset.
            if (!(param instanceof EmptyParam)) {
                iPCParam.setIpcParam(param);
            }
            // The class name lets IpcRemoteInvoker recreate the invoker reflectively, so the
            // invoker class needs an accessible no-argument constructor.
            iPCParam.setClassName(ipcInvoker.getClass().getName());
            // In the main process no IPC is needed: the invoker runs synchronously and the
            // callback fires before dispatch returns.
            if (ProcessUtils.isMainProcess(MsiConstants.getContext())) {
                IPCInvokeResponse invoke = riskControlInvoker.invoke(iPCParam.getIpcParam());
                // This path passes the error code through unchanged, unlike the remote path, which
                // maps 0 to 500.
                if (invoke.isFailed()) {
                    ((FingerprintCallback) ipcCallback).onFail(invoke.getErrCode(), invoke.getErrMessage());
                } else {
                    ((FingerprintCallback) ipcCallback).onSuccess(invoke.getRealResult());
                }
                return;
            }
            new IpcRemoteInvoker();
            // The param travels as a JSON string, and the reply comes back as a JSON string in
            // onCallback.
            IPCManager.invokeAsync(str, JsonUtils.toJson(iPCParam), IpcRemoteInvoker.class, new InvokeCallback() {
                @Override
                public final void onCallback(Object obj) throws TypeTransferExecption {
                    // IpcResponseType keeps the generic type so realResult is parsed as a
                    // JsonElement, which is mapped to FingerprintResult below.
                    IPCInvokeResponse iPCInvokeResponse = (IPCInvokeResponse) JsonUtils.fromJson((String) obj, new IpcResponseType().getType());
                    StringBuilder builder = new StringBuilder("异步进程执行:");
                    builder.append(iPCInvokeResponse.isFailed ? "onFail" : "onSuccess");
                    MsiLog.d(builder.toString());
                    // A code of 0 is reported as 500, so a failure never reaches the callback with
                    // code 0. An example is the bare failed response IpcRemoteInvoker sends, whose
                    // code is never set.
                    if (iPCInvokeResponse.isFailed) {
                        ((FingerprintCallback) ipcCallback).onFail(iPCInvokeResponse.errCode == 0 ? 500 : iPCInvokeResponse.errCode, iPCInvokeResponse.errMessage);
                        return;
                    }
                    Object[] patchArgs = {iPCInvokeResponse, ipcCallback};
                    ChangeQuickRedirect patchRedirect = IpcDispatcher.changeQuickRedirect;
                    // This second redirect point covers only the success handling, after failures
                    // have already been reported.
                    if (PatchProxy.isSupport(patchArgs, null, patchRedirect, 3732831)) {
                        PatchProxy.accessDispatch(patchArgs, null, patchRedirect, 3732831);
                        return;
                    }
                    JsonElement jsonElement = (JsonElement) iPCInvokeResponse.realResult;
                    // A success reply without a result is reported as failure 500.
                    if (jsonElement == null) {
                        ((FingerprintCallback) ipcCallback).onFail(500, "realResult is null");
                        return;
                    }
                    // Any parse error from Gson becomes onFail(500, message) instead of escaping
                    // the IPC callback.
                    try {
                        Objects.requireNonNull(ipcCallback);
                        ((FingerprintCallback) ipcCallback).onSuccess(gson.fromJson(jsonElement, FingerprintResult.class));
                    } catch (Exception e) {
                        ((FingerprintCallback) ipcCallback).onFail(500, e.getMessage());
                    }
                }
            });
        } catch (TypeTransferExecption e) {
            // Only conversion of the outgoing param lands here; the callback then gets a 500
            // failure.
            e.printStackTrace();
            // The log gets an empty suffix for an empty or null message, but the callback still
            // receives the raw message, which may be null.
            StringBuilder builder = new StringBuilder("跨进程框架执行异常:");
            builder.append(TextUtils.isEmpty(e.getMessage()) ? "" : e.getMessage());
            MsiLog.d(builder.toString());
            ((FingerprintCallback) ipcCallback).onFail(500, e.getMessage());
        }
    }
}
