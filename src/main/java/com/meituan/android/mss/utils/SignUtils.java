/*
 * Wraps two ways of getting upload credentials into callback objects. SignProvider turns a piece
 * of data into an authorization string through MssRequestConfig, and StsProvider builds an STS key
 * set from data held by a StsAuthProvider. The factories only capture their arguments, so the work
 * runs when get is later called, not when the provider is created. Both callbacks log a start and
 * an end line through MssLog, may report the elapsed time to MssMonitor under the caller's monitor
 * name, and turn any exception into an empty result instead of throwing.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.mss.MssRequestConfig;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.CredentialProvider;
import com.meituan.android.mss.msi.upload.StsAuthProvider;
import com.meituan.android.mss.msi.upload.UploadFileToMssParam;
import com.meituan.android.mss.MssCoreConfig;
import com.meituan.android.mss.monitor.MssMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SignUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3164101224056275737L);
    }

    public interface SignProvider {
        String get(String o);
    }

    public interface StsProvider {
        MssSTSModel get();
    }

    /**
     * 创建签名校验
     */
    public static SignProvider createSignProvider(final MssRequestConfig config, final String monitorName) {
        Object[] objArr = {config, monitorName};
        ChangeQuickRedirect changeQuickRedirect = SignUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 740610)) {
            return (SignProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 740610);
        }
        // config is captured by reference, so each get call sees whatever state config holds at
        // that moment.
        return new SignProvider() {
            @Override
            public String get(String data) {
                try {
                    long startTime = System.currentTimeMillis();
                    MssLog.logMessage("SignUtils", "get sign auth start");
                    String result = config.getAuthorization(data);
                    long endTime = System.currentTimeMillis() - startTime;
                    // Only durations below timeoutLimit seconds, converted to milliseconds, are
                    // reported. With a limit of 10, a call taking 9999 ms is sent to MssMonitor
                    // and one taking 10000 ms is not, though its result is still returned. The
                    // startTime test only excludes a clock reading of zero or less.
                    if (startTime > 0L && endTime < MssCoreConfig.timeoutLimit * 1000) {
                        MssMonitor.reportDuration(monitorName, "signAuth", endTime);
                    }
                    MssLog.logMessage("SignUtils", "get sign auth end");
                    return result;
                } catch (Exception e) {
                    MssLog.logMessage("SignUtils", e.toString());
                    // An empty string stands for failure, so callers get no exception and must
                    // treat "" as no authorization.
                    return "";
                }
            }
        };

    }

    /**
     * 创建STS 认证的凭证生成器
     */
    public static StsProvider createStsProvider(final CredentialProvider provider, final String monitorName) {
        Object[] objArr = {provider, monitorName};
        ChangeQuickRedirect changeQuickRedirect = SignUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13999026)) {
            return (StsProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13999026);
        }
        return new StsProvider() {
            @Override
            public MssSTSModel get() {
                try {
                    long startTime = System.currentTimeMillis();
                    MssLog.logMessage("SignUtils", "get sts auth start");
                    // The cast expects a StsAuthProvider; any other provider type, or a null
                    // stsAuthData, throws and lands in the catch below.
                    UploadFileToMssParam.StsAuthData authData = ((StsAuthProvider) provider).stsAuthData;
                    MssSTSModel result = new MssSTSModel(authData.ak, authData.sk, authData.token);
                    long endTime = System.currentTimeMillis() - startTime;
                    if (startTime > 0L && endTime < MssCoreConfig.timeoutLimit * 1000) {
                        MssMonitor.reportDuration(monitorName, "stsAuth", endTime);
                    }
                    MssLog.logMessage("SignUtils", "get sts auth end");
                    return result;
                } catch (Exception e) {
                    MssLog.logMessage("SignUtils", e.toString());
                    // On failure the model holds three empty strings rather than nulls.
                    return new MssSTSModel("", "", "");
                }
            }
        };
    }
}
