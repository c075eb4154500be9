/*
 * Builds the User-Agent string for HTTP and socket calls from one shared instance. Agents set per
 * renderer type through setRendererAgent are stored in a ConcurrentHashMap. buildUserAgent puts
 * them first, then adds the system agent, fixed tokens, the host app's code and version, and an
 * optional custom name/version pair.
 */
package com.meituan.msc.modules.api.msi.hook;

import android.text.TextUtils;
import android.util.Pair;

import com.meituan.msc.extern.IEnvInfo;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.page.render.RendererType;

import java.util.concurrent.ConcurrentHashMap;

public final class UserAgentManager {
    public static volatile UserAgentManager instance;
    public ConcurrentHashMap<RendererType, String> agentByRenderer;
    public static final String httpAgent = System.getProperty("http.agent");

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1335190719353402643L);
    }

    public UserAgentManager() {
        agentByRenderer = new ConcurrentHashMap<>();
    }

    /**
     * Double-checked locking on the volatile field makes getInstance create at most one instance,
     * and every caller sees that instance fully constructed.
     */
    public static UserAgentManager getInstance() {
        if (instance == null) {
            synchronized (UserAgentManager.class) {
                if (instance == null) {
                    instance = new UserAgentManager();
                }
            }
        }
        return instance;
    }

    public String buildUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        // Renderer agents are added in RendererType declaration order, each followed by a space;
        // types with no entry or an empty agent are skipped. With one agent "X" set, the result
        // starts "X " followed by the system agent.
        for (RendererType type : RendererType.values()) {
            if (agentByRenderer.containsKey(type)
                    && !TextUtils.isEmpty(agentByRenderer.get(type))) {
                String typeAgent = agentByRenderer.get(type);
                userAgent.append(typeAgent).append(" ");
            }
        }
        userAgent.append(httpAgent)
                .append(" ")
                .append("MicroMessenger/6.5.7")
                .append("  ")
                .append("miniprogram")
                .append(" MMP/")
                .append("1.0")
                .append(".")
                .append("1.73.1")
                .append(" MSC/")
                .append("1.73.1");

        IEnvInfo envInfo = MSCEnvHelper.getEnvInfo();
        userAgent.append(' ')
                .append(envInfo.getAppCode())
                .append('/')
                .append(envInfo.getAppVersionName());

        Pair<String, String> customUA = MSCEnvHelper.getCustomUA();
        if (customUA != null) {
            userAgent.append(" ")
                    .append(customUA.first)
                    .append("/")
                    .append(customUA.second);
        }
        return userAgent.toString();
    }

    /**
     * ConcurrentHashMap rejects nulls, so a null type or agent throws NullPointerException. A
     * later call for the same type replaces the earlier agent.
     */
    public void setRendererAgent(RendererType type, String agent) {
        agentByRenderer.put(type, agent);
    }

}
