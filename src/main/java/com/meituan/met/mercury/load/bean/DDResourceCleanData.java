/*
 * Describes one deleted resource: its name, its version, when it was deleted, and the int code of
 * the clean strategy that removed it. It offers getters and setters that store values as given,
 * and a toString for logging. No field is validated or derived from another.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class DDResourceCleanData {
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(-3616173337534149885L);
    }

    /**
     * 删除的文件名称
     */
    public String resourceName;

    /**
     * 删除的文件版本
     */
    public String resourceVersion;

    /**
     * 删除时间
     */
    public long delTimestamp;

    /**
     * 清理策略 {@link DDResourceCleanStrategy}
     */
    public int cleanStrategy;

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceVersion() {
        return resourceVersion;
    }

    public long getDelTimestamp() {
        return delTimestamp;
    }

    /**
     * Returns the raw int. Values are meant to be the DDResourceCleanStrategy codes from 1 to 10,
     * but nothing here enforces that.
     */
    public int getCleanStrategy() {
        return cleanStrategy;
    }

    /**
     * Stores any int unchanged, including values outside the DDResourceCleanStrategy codes.
     */
    public void setCleanStrategy(int cleanStrategy) {
        this.cleanStrategy = cleanStrategy;
    }

    /**
     * The unit of the timestamp is not fixed by this class; it keeps whatever value the caller
     * passes.
     */
    public void setDelTimestamp(long delTimestamp) {
        // When the static redirect claims this call, the call is dispatched to it instead and the
        // field is left untouched here.
        if (PatchProxy.isSupport(new Object[]{delTimestamp}, this, changeQuickRedirect, 1347745)) {
            PatchProxy.accessDispatch(new Object[]{delTimestamp}, this, changeQuickRedirect, 1347745);
            return;
        }
        this.delTimestamp = delTimestamp;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setResourceVersion(String resourceVersion) {
        this.resourceVersion = resourceVersion;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5696419)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5696419);
        }
        // The name and version are wrapped in single quotes, so a null name prints as 'null'
        // inside the quotes.
        return "DDResourceCleanData{" +
                "resourceName='" + resourceName + '\'' +
                ", resourceVersion='" + resourceVersion + '\'' +
                ", delTimestamp=" + delTimestamp +
                ", cleanStrategy=" + cleanStrategy +
                '}';
    }
}
