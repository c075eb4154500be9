/*
 * Decides whether QuickJS and its bytecode are used for a launch type. A global gate requires the
 * rollback config switch to be on and inner meta info to be off. Past the gate, the rollback
 * config maps launch types to AB test keys, and a launch type is in the experiment only when
 * AbTestManager returns the group "shiyanzu1" for its key. isInExperiment checks one launch type,
 * hasAnyExperiment checks all of them, and getBytecodeTag turns the per-type answer into a tag
 * string.
 */
package com.meituan.msc.modules.engine;

import android.text.TextUtils;

import com.meituan.msc.common.abtest.AbTestManager;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * QuickJS 配置类
 * 用于管理 QuickJS 启用状态和实验组判断
 */
public final class QuickJsConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String quickJsVersion;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8184503896102689367L);
        quickJsVersion = "quickJS1.0";
    }

    /**
     * 判断 QuickJS 是否启用
     * 包括总开关检查
     *
     * @return true 表示 QuickJS 可使用，false 表示不可使用
     */
    public static boolean isQuickJsEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 10334613)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 10334613);
        }

        if (!MSCHornRollbackConfig.enableQuickJs()) {
            return false;
        }

        // 未启用内部元信息时才可使用 QuickJS
        return !MSCEnvHelper.getEnvInfo().enableInnerMetaInfo();
    }

    /**
     * 判断当前用户是否在实验组
     *
     * @param launchType 场景
     * @return true 表示在实验组，可以使用 QuickJS 引擎
     */
    public static boolean isInExperiment(String launchType) {
        if (PatchProxy.isSupport(new Object[]{launchType}, null, changeQuickRedirect, 6867736)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{launchType}, null, changeQuickRedirect, 6867736);
        }

        if (!isQuickJsEnabled()) {
            return false;
        }

        Map<String, String> quickJsAbtests = MSCHornRollbackConfig.getQuickJsAbTests();
        if (quickJsAbtests == null || quickJsAbtests.isEmpty()) {
            return false;
        }
        // A launch type absent from the map, or mapped to an empty key, is treated as outside the
        // experiment; for example, a map holding only key A gives false for launch type B.
        String group = quickJsAbtests.get(launchType);
        if (TextUtils.isEmpty(group)) {
            return false;
        }
        // Putting the literal first also yields false when getGroup returns null.
        return "shiyanzu1".equals(AbTestManager.getGroup(group));
    }

    /**
     * 判断是否有任何一个场景在实验组中
     *
     * @return true 表示在实验组，可以使用 QuickJS 引擎
     */
    public static boolean hasAnyExperiment() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12473989)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12473989);
        }
        if (!isQuickJsEnabled()) {
            return false;
        }

        Map<String, String> quickJsAbtests = MSCHornRollbackConfig.getQuickJsAbTests();
        if (quickJsAbtests == null || quickJsAbtests.isEmpty()) {
            return false;
        }

        // 检查是否有任何场景在实验组中
        for (String launchType : quickJsAbtests.keySet()) {
            String group = quickJsAbtests.get(launchType);
            if (!TextUtils.isEmpty(group) && "shiyanzu1".equals(AbTestManager.getGroup(group))) {
                return true;
            }
        }

        return false;
    }
    /**
     * 动态决策 Bytecode 配置
     * 根据实验组判断
     *
     * @param launchType 场景类型
     * @return "quickjs_v1_byte_code" 表示启用字节码，"" 表示不启用
     */
    public static String getBytecodeTag(String launchType) {
        if (PatchProxy.isSupport(new Object[]{launchType}, null, changeQuickRedirect, 13654503)) {
            return (String) PatchProxy.accessDispatch(new Object[]{launchType}, null, changeQuickRedirect, 13654503);
        }
        // Returns the empty string rather than null when outside the experiment.
        return isInExperiment(launchType) ? "quickjs_v1_byte_code" : "";
    }
}
