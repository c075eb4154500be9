/*
 * Parcelable record of one route attempt: the page that started it, the target first asked for,
 * the target actually opened, the outcome, an error code, reason text and downgrade JSON.
 * EventReporter fills it, and it can travel inside an Intent extra under "log_event" until the
 * route finishes. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so a change to either must be mirrored in the other. recordError joins several failure
 * reasons with semicolons.
 */
package com.sankuai.meituan.router.event;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogEvent implements Parcelable {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4864245802181797867L);
    }

    // 发起跳转的页面的Activity
    public String originActivity;
    // 发起跳转的页面的Uri
    public String originUri;
    // 最初的跳转目的地Activity
    public String targetSrcActivity;
    // 最初的跳转目的地Uri
    public String targetSrcUri;
    // 实际跳转的Activity
    public String targetFinalActivity;
    // 实际跳转的Uri
    public String targetFinalUri;

    /**
     * 结果
     * 0-跳转失败
     * 1-跳转成功
     */
    public int routeResult;
    /**
     * 错误码
     * 1:execStartActivity出错
     * 2:跳转时传入了失败原因
     * 3:finalIntent、finalActivity、targetFinalUri为空
     */
    public int errorCode;
    // 失败原因描述
    public String routeReason;

    // 降级信息（JSON），包含src/target的Uri与类名、数据来源及参数
    public String downgrade;

    /**
     * Leaves every string null, and routeResult and errorCode at 0, which reads as a failed route
     * until someone sets them.
     */
    public LogEvent() {
    }

    /**
     * Overwrites errorCode on every call, even when routeReason is empty. A non-empty reason is
     * appended after a semicolon. Example: existing "a" and a call with (1, "b") give errorCode 1
     * and routeReason "a;b".
     */
    public final void recordError(int errorCode, String routeReason) {
        Object[] objArr = {new Integer(errorCode), routeReason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9587856)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9587856);
            return;
        }
        this.errorCode = errorCode;
        if (TextUtils.isEmpty(routeReason)) {
            return;
        }
        if (TextUtils.isEmpty(this.routeReason)) {
            this.routeReason = routeReason;
        } else {
            this.routeReason = this.routeReason + ";" + routeReason;
        }
    }

    @Override
    public final String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10572507)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10572507);
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.originActivity)) {
            sb.append("originActivity:").append(this.originActivity);
        }
        if (!TextUtils.isEmpty(this.originUri)) {
            sb.append(";\noriginUri:").append(this.originUri);
        }

        if (!TextUtils.isEmpty(this.targetSrcActivity)) {
            sb.append(";\ntargetSrcActivity:").append(this.targetSrcActivity);
        }

        if (!TextUtils.isEmpty(this.targetSrcUri)) {
            sb.append(";\ntargetSrcUri:").append(this.targetSrcUri);
        }

        if (!TextUtils.isEmpty(this.targetFinalActivity)) {
            sb.append(";\ntargetFinalActivity:").append(this.targetFinalActivity);
        }

        if (!TextUtils.isEmpty(this.targetFinalUri)) {
            sb.append(";\ntargetFinalUri:").append(this.targetFinalUri);
        }

        sb.append(";\nrouteResult:").append(this.routeResult);

        if (!TextUtils.isEmpty(this.routeReason)) {
            sb.append(";\nrouteReason:").append(this.routeReason);
        }
        sb.append(";\nerrorCode:").append(this.errorCode)
                .append(";\ndowngrade:").append(this.downgrade);
        return sb.toString();
    }

    /**
     * Parcelable needs this static creator to rebuild events. Each instance is produced by the
     * Parcel constructor below.
     */
    public static final Parcelable.Creator<LogEvent> CREATOR = new Parcelable.Creator<LogEvent>() {

        @Override
        public LogEvent createFromParcel(Parcel source) {
            return new LogEvent(source);
        }

        @Override
        public LogEvent[] newArray(int size) {
            return new LogEvent[size];
        }
    };

    @Override
    public final int describeContents() {
        // Returns 0 to declare that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Object[] objArr = {dest, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12502435)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12502435);
            return;
        }
        // The write order here fixes the layout: six strings, routeResult, then routeReason and
        // downgrade.
        dest.writeString(this.originActivity);
        dest.writeString(this.originUri);
        dest.writeString(this.targetSrcActivity);
        dest.writeString(this.targetSrcUri);
        dest.writeString(this.targetFinalActivity);
        dest.writeString(this.targetFinalUri);
        dest.writeInt(this.routeResult);
        dest.writeString(this.routeReason);
        dest.writeString(this.downgrade);
    }

    /**
     * Reads values back in the same order writeToParcel wrote them; reordering only one side
     * shifts every later field.
     */
    public LogEvent(Parcel source) {
        Object[] objArr = {source};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9758303)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9758303);
            return;
        }
        this.originActivity = source.readString();
        this.originUri = source.readString();
        this.targetSrcActivity = source.readString();
        this.targetSrcUri = source.readString();
        this.targetFinalActivity = source.readString();
        this.targetFinalUri = source.readString();
        this.routeResult = source.readInt();
        this.routeReason = source.readString();
        this.downgrade = source.readString();
    }
}
