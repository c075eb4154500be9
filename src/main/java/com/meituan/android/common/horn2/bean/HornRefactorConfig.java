/*
 * Holds three settings: a weak-network report sample rate, whether to judge weak network, and
 * whether to notify metricx. getConfig lazily loads one shared instance from the horn_refactor
 * config string. It parses that string as JSON with Gson, or falls back to defaults when the
 * string is empty. After the first successful load the instance is kept for the life of the class,
 * so later config changes are not re-read.
 */
package com.meituan.android.common.horn2.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.common.horn2.HornEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class HornRefactorConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double weakNetReportSample;
    /**
     * 是否判断弱网
     */
    public boolean judgeWeakNet;


    public boolean enableNotifyMetricx() {
        return enableNotifyMetricx;
    }

    /**
     * 是否通知metricx
     */
    public boolean enableNotifyMetricx;

    public HornRefactorConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4524367)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4524367);
            return;
        }
        // These are the defaults when no config is present. Gson also calls this no-argument
        // constructor, so fields absent from the JSON keep 0.1 and false.
        weakNetReportSample = 0.1d;
        enableNotifyMetricx = false;
    }

    public static volatile HornRefactorConfig innerConfig;

    public static HornRefactorConfig getConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3305381)) {
            return (HornRefactorConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3305381);
        }
        if (innerConfig == null) {
            // Double-checked locking on the volatile field lets only one thread parse. If fromJson
            // throws on malformed JSON, innerConfig stays null and the next call tries again.
            synchronized (HornRefactorConfig.class) {
                if (innerConfig == null) {
                    String data = HornEnv.getConfigString("horn_refactor");
                    if (!TextUtils.isEmpty(data)) {
                        innerConfig = new Gson().fromJson(data, HornRefactorConfig.class);
                    } else {
                        innerConfig = new HornRefactorConfig();
                    }
                }
            }
        }
        return innerConfig;
    }

    public double getWeakNetReportSample() {
        return weakNetReportSample;
    }

    public boolean isJudgeWeakNet() {
        return judgeWeakNet;
    }

    public void setEnableNotifyMetricx(boolean enableNotifyMetricx) {
        this.enableNotifyMetricx = enableNotifyMetricx;
    }

    public void setJudgeWeakNet(boolean judgeWeakNet) {
        this.judgeWeakNet = judgeWeakNet;
    }

    public void setWeakNetReportSample(double weakNetReportSample) {
        Object[] objArr = {new Double(weakNetReportSample)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14176125)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14176125);
            return;
        }
        this.weakNetReportSample = weakNetReportSample;
    }


}
