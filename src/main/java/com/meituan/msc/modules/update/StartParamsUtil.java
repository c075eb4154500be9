package com.meituan.msc.modules.update;

import com.meituan.msc.modules.container.ContainerLaunchParams;

/**
 * Start parameters as the meta-info check sends them.
 */
public final class StartParamsUtil {
    private StartParamsUtil() {
    }

    /** "minBuildId=<id>" when the start asks for a minimum build, else "launch". */
    public static String toCheckUpdateValue(ContainerLaunchParams startParams) {
        String minBuildId = startParams == null ? null : startParams.getMinBuildId();
        return minBuildId == null ? "launch" : "minBuildId=" + minBuildId;
    }
}
