/*
 * Maps monitoring settings from JSON: six integer fields come from passport_std_* keys and one
 * boolean comes from passport_std_disable_report_raptor. Gson matches the @SerializedName keys,
 * which differ from the Java field names. A key absent from the JSON leaves its field at the Java
 * default, 0 or false. toString lists every field for logging unless a patch redirect supplies the
 * string.
 */
package com.meituan.passport.standard.pojo;


import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StdMonitorHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("passport_std_logout")
    public int stdLogout;
    /**
     * The key names a handle time, while the field name says hit; the JSON key alone decides which
     * value lands here.
     */
    @SerializedName("passport_std_request_plugin_handle_time")
    public int stdRequestHitTime;
    @SerializedName("passport_std_request_plugin_unhandle_time")
    public int stdRequestNotHitTime;
    @SerializedName("passport_std_request_oversize")
    public int stdRequestOversize;
    @SerializedName("passport_std_response_plugin_handle_time")
    public int stdResponseHitTime;
    @SerializedName("passport_std_response_plugin_unhandle_time")
    public int stdResponseNotHitTime;
    /**
     * Read as a boolean, so an absent key leaves it false.
     */
    @SerializedName("passport_std_disable_report_raptor")
    public boolean disableReportRaptor;

    static {
        PaladinReporter.reportId(6899532372531103128L);
    }

    @Override
    public String toString() {
        // Field order in the output differs from declaration order: stdRequestOversize is printed
        // after the two response fields.
        Object patchRedirect = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3991587) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3991587) : (new StringBuilder("StdMonitorHornBean{stdLogout=").append(this.stdLogout).append(", stdRequestHitTime=").append(this.stdRequestHitTime).append(", stdRequestNotHitTime=").append(this.stdRequestNotHitTime).append(", stdResponseHitTime=").append(this.stdResponseHitTime).append(", stdResponseNotHitTime=").append(this.stdResponseNotHitTime).append(", stdRequestOversize=").append(this.stdRequestOversize).append(", disableReportRaptor=").append(this.disableReportRaptor).append('}').toString());
        return (String) patchRedirect;
    }
}
