/*
 * Mutable holder that EventReporter.buildRouteRecord fills from a RouteConfig and the start and
 * final Intents. dispatchForRecordNotNull then copies it into a LogEvent and a downgrade JSON map.
 * The fields are public and set directly, with no checks. The constructor defaults dataFrom to
 * local (0) and needTransfer to 1. toString prints every field, showing unset ones as "null".
 */
package com.sankuai.meituan.router.event;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class RouteRecord {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7726396570631694129L);
    }

    // 发起跳转的页面的Activity
    public String originActivity;
    // 发起跳转的页面的Uri
    public String originUri;
    // 实际跳转的Activity
    public String targetFinalActivity;
    // 实际跳转的Uri
    public String targetFinalUri;

    // 配置中的srcUri
    public String srcUri;
    // 配置中的src类名
    public String srcActivity;
    // 指向目的地的targetUri
    public String targetUri;
    // 指向目的地的类名
    public String targetActivity;
    /**
     * 数据来源
     * 0-本地
     * 1-在线
     */
    public int dataFrom;
    /**
     * Set to 1 by the constructor and shown in toString.
     */
    public int needTransfer;
    // 跳转时的参数
    public Map<String, String> params;

    public RouteRecord() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1153005)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1153005);
            return;
        }
        this.dataFrom = 0;
        this.needTransfer = 1;
    }

    @Override
    public final String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7093652)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7093652);
        }
        // Unlike LogEvent.toString, no field is skipped, so null values and a null params map
        // print as "null".
        StringBuilder sb = new StringBuilder("\ndataFrom:");
        sb.append(this.dataFrom)
                .append(";\nneedTransfer:").append(this.needTransfer)
                .append(";\noriginUri:").append(this.originUri)
                .append(";\noriginActivity:").append(this.originActivity)
                .append(";\ntargetFinalUri:").append(this.targetFinalUri)
                .append(";\ntargetFinalActivity:").append(this.targetFinalActivity)
                .append(";\nsrcUri:").append(srcUri)
                .append(";\nsrcActivity:").append(srcActivity)
                .append(";\ntargetUri:").append(targetUri)
                .append(";\ntargetActivity:").append(targetActivity)
                .append(";\nparams:").append(this.params);
        return sb.toString();
    }
}
