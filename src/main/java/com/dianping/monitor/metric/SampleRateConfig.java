/*
 * Parses the sampling configuration text from LogReportSwitcher, a JSON array of objects with "id"
 * and "sample", into a map from lowercase id to an integer rate in thousandths, and answers rate
 * lookups by key. getSampleRate uses MonitorSettings overrides when present, otherwise the parsed
 * map, which it parses on first use. Both fields are volatile and the map is fully built before
 * being published, so readers see either the old or the new map.
 */
package com.dianping.monitor.metric;

import android.text.TextUtils;

import com.dianping.logreportswitcher.LogReportSwitcher;
import com.dianping.monitor.MonitorLog;
import com.dianping.monitor.MonitorSettings;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SampleRateConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile SampleRateConfig instance;

    /**
     * Text of the last successful parse; unchanged text skips reparsing, and a failed parse leaves
     * this as it was so the next load retries.
     */
    public volatile String configJson;

    public volatile HashMap<String, Integer> sampleRates;

    public SampleRateConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SampleRateConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15617149)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15617149);
            return;
        }
        this.configJson = "";
    }

    public static SampleRateConfig getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SampleRateConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4798952)) {
            return (SampleRateConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4798952);
        }
        // Double-checked locking; the volatile instance field keeps another thread from seeing a
        // half-built object.
        if (instance == null) {
            synchronized (SampleRateConfig.class) {
                if (instance == null) {
                    instance = new SampleRateConfig();
                }
            }
        }
        return instance;
    }

    public final void loadSampleRates() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = SampleRateConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11042204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11042204);
            return;
        }
        String sampleRateConfig = LogReportSwitcher.getInstance().getSampleConfig();
        // Only re-parse when the config text has changed
        if (TextUtils.isEmpty(sampleRateConfig) || this.configJson.equals(sampleRateConfig)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(sampleRateConfig);
            HashMap<String, Integer> rates = new HashMap<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    String id = jsonObject.optString("id");
                    double sample = jsonObject.optDouble("sample");
                    // Rate in thousandths, truncated: a sample of 0.25 gives 250 and 1.0 gives
                    // 1000; a missing sample reads as NaN, which casts to 0.
                    int rate = (int) (sample * 1000);
                    if (!TextUtils.isEmpty(id)) {
                        // Lowercased to match the lowercased lookup in getSampleRate; a repeated
                        // id keeps the later entry's rate.
                        rates.put(id.toLowerCase(), rate);
                    }
                }
            }
            this.sampleRates = rates;
            this.configJson = sampleRateConfig;
        } catch (Throwable e) {
            MonitorLog.logThrowable(e);
        }
    }

    public final int getSampleRate(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = SampleRateConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10489581)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10489581)).intValue();
        } else if (str == null) {
            return -1;
        } else {
            Map<String, Integer> rates;
            // Overrides replace the parsed map entirely; a key missing from them returns -1
            // without consulting the config.
            if (MonitorSettings.hasSampleRateOverride()) {
                rates = MonitorSettings.getSampleRateOverrides();
            } else {
                rates = this.sampleRates;
                // This method reloads only while no map has been parsed yet; once one exists it
                // never re-reads the config.
                if (rates == null) {
                    loadSampleRates();
                    rates = this.sampleRates;
                }
            }
            if (rates != null) {
                Integer rate = rates.get(str.toLowerCase());
                if (rate != null) {
                    return rate.intValue();
                }
            }
            // -1 means no rate is known: a null key, no map, or no entry for the key.
            return -1;
        }
    }
}
