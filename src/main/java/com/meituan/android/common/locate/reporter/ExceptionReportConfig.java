/*
 * Holds exception-reporting switches: the loganReportEnabled and babelReportEnabled flags, a
 * simple-logan flag, and a throw level with a path filter used by shouldThrowException. The
 * singleton reads the stored JSON from preferences once, taking its context from
 * AppContext.getContext() because getInstance has no parameter. saveConfig later applies new JSON
 * and queues it for storage. parseConfig changes only the fields whose keys are present, so
 * earlier values survive configs that omit them.
 */
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionReportConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String configJson;

    public boolean loganReportEnabled;
    public boolean babelReportEnabled;
    public boolean simpleLoganEnabled;
    public static volatile ExceptionReportConfig instance;
    public int throwExceptionLevel;
    public String throwExceptionInfo;

    static {
        PaladinReporter.reportId(-186431622941722253L);
    }

    /**
     * The stored config is read only when the instance is first built, so if no application
     * context exists at that moment, the defaults stay until saveConfig is called.
     */
    public static ExceptionReportConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3234278)) {
            return (ExceptionReportConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3234278);
        } else if (instance == null) {
            synchronized (ExceptionReportConfig.class) {
                if (instance == null) {
                    instance = new ExceptionReportConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Defaults turn off both report flags and simple logan and set throw level 0, so
     * shouldThrowException returns false.
     */
    public ExceptionReportConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14857425)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14857425);
            return;
        }
        this.configJson = "";
        this.loganReportEnabled = false;
        this.babelReportEnabled = false;
        this.throwExceptionLevel = 0;
        this.throwExceptionInfo = "";
        this.simpleLoganEnabled = false;
        Context context = AppContext.getContext();
        if (context != null && context.getApplicationContext() != null) {
            SharedPreferences sp = LocatePreferences.getPreferences(context.getApplicationContext());
            if (sp != null) {
                if (PatchProxy.isSupport(new Object[]{sp}, this, changeQuickRedirect, 6512714)) {
                    PatchProxy.accessDispatch(new Object[]{sp}, this, changeQuickRedirect, 6512714);
                } else {
                    this.configJson = sp.getString("exception_report_config", "");
                    if (!"".equals(this.configJson)) {
                        JSONObject configJsonObj;
                        try {
                            configJsonObj = new JSONObject(this.configJson);
                        } catch (JSONException e) {
                            // Unparsable stored text is logged and the defaults are kept.
                            Logger.log("exception_report_config new json exception", 3);
                            return;
                        }
                        parseConfig(configJsonObj);
                    }
                }
            }
        }
    }

    /**
     * Applies the object, then writes its text to the editor, which persists only once the caller
     * commits or applies it. Null is ignored.
     */
    public final void saveConfig(JSONObject oldParams, SharedPreferences.Editor editor) {
        if (PatchProxy.isSupport(new Object[]{oldParams, editor}, this, changeQuickRedirect, 13048023)) {
            PatchProxy.accessDispatch(new Object[]{oldParams, editor}, this, changeQuickRedirect, 13048023);
        } else if (oldParams != null) {
            this.configJson = oldParams.toString();
            parseConfig(oldParams);
            editor.putString("exception_report_config", this.configJson);
        }
    }

    /**
     * Each field changes only when its key is present: after a config with throw_exception_level
     * 1, a later one without that key keeps level 1. A null object changes nothing.
     */
    public final void parseConfig(JSONObject oldParams) {
        if (!PatchProxy.isSupport(new Object[]{oldParams}, this, changeQuickRedirect, 4431388)) {
            if (oldParams != null) {
                if (oldParams.has("is_open_logan_report_exception")) {
                    this.loganReportEnabled = oldParams.optBoolean("is_open_logan_report_exception", false);
                }
                if (oldParams.has("is_open_babel_report_exception")) {
                    this.babelReportEnabled = oldParams.optBoolean("is_open_babel_report_exception", false);
                }
                if (oldParams.has("is_open_simple_logan")) {
                    this.simpleLoganEnabled = oldParams.optBoolean("is_open_simple_logan", false);
                }
                if (oldParams.has("throw_exception_level")) {
                    this.throwExceptionLevel = oldParams.optInt("throw_exception_level", 0);
                }
                if (oldParams.has("throw_exception_info")) {
                    this.throwExceptionInfo = oldParams.optString("throw_exception_info", "");
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{oldParams}, this, changeQuickRedirect, 4431388);
        }
    }

    public final boolean isLoganReportEnabled() {
        return this.loganReportEnabled;
    }

    public final boolean isBabelReportEnabled() {
        return this.babelReportEnabled;
    }

    public final boolean isReportEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15799913)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15799913)).booleanValue();
        }
        // True when either report flag is on.
        return this.babelReportEnabled || this.loganReportEnabled;
    }

    public final boolean isSimpleLoganEnabled() {
        return this.simpleLoganEnabled;
    }

    // Level 2 throws always, level 1 only when the configured info contains the given path.
    public final boolean shouldThrowException(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, 6266338)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, 6266338)).booleanValue();
        }
        // Level 0, the default, and any value other than 1 or 2 turn throwing off.
        if (this.throwExceptionLevel != 1 && this.throwExceptionLevel != 2) {
            return false;
        }
        if (this.throwExceptionLevel == 2) {
            return true;
        }
        if (this.throwExceptionLevel != 1 || this.throwExceptionInfo == null) {
            return false;
        }
        // Plain substring test: with info "loc/a;loc/b", the path "loc/b" matches, and so does the
        // shorter "loc"; an empty path matches any info.
        return this.throwExceptionInfo.contains(path);
    }
}
