package com.meituan.msc.lib.interfaces;

import java.util.Map;

/**
 * Launch events of mini-programs, for the host (found through ServiceLoader): a launch starts,
 * fails, or reaches an event such as the first render of its page (params carry the details).
 */
public interface MSCLaunchListener {
    void onLaunchStart(String appId);

    void onLaunchError(String appId, String message);

    void onLaunchEvent(String appId, String pagePath, Map<String, Object> params);
}
