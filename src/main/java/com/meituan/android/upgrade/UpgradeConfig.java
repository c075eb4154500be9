/*
 * Holds process-wide upgrade switches as static fields and updates them from the "upgrade_config"
 * Horn configuration. Every construction registers a change listener and then applies the cached
 * value, and both paths go through parseConfig. Field initializer defaults apply until a config is
 * parsed. After that, keys missing from the JSON take the optBoolean defaults instead, which turn
 * enable_add_monitor and switch_market off.
 */
package com.meituan.android.upgrade;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 公共升级配置
 */
public final class UpgradeConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(879289205549085455L);
    }

    //实时统计更新结果
    public static boolean enableAddMonitor = true;

    //是否切换市场安装逻辑
    public static boolean switchMarket = true;

    //华为通知类别开关
    public static boolean hwNotificationCategory = true;

    //是否使用新UI及配置项
    public static boolean useNewUiAndOptions = false;
    //新UI开关只设置一次
    public static final AtomicBoolean parsed = new AtomicBoolean(false);

    public UpgradeConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5380430)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5380430);
            return;
        }
        //config监听
        Horn.register("upgrade_config", new HornCallback() {
            @Override
            public void onChanged(boolean z, String s) {
                // Only notifications with z true and a non-empty value are parsed. Anything else
                // leaves the current flags untouched.
                if (z && !TextUtils.isEmpty(s)) {
                    parseConfig(s);
                }
            }
        });
        //读缓存
        String config = Horn.accessCache("upgrade_config");
        // With no cached config, the static defaults stay until the listener delivers one.
        if (TextUtils.isEmpty(config)) {
            return;
        }
        parseConfig(config);
    }

    /**
     * synchronized serializes calls on one instance only, while the flags it writes are static and
     * shared by all instances.
     */
    public final synchronized void parseConfig(String config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7518351)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7518351);
            return;
        }
        try {
            JSONObject json = new JSONObject(config);
            // Invalid JSON throws in the JSONObject constructor above and changes no flag. The
            // optBoolean reads themselves do not throw.
            enableAddMonitor = json.optBoolean("enable_add_monitor", false);
            switchMarket = json.optBoolean("switch_market", false);
            hwNotificationCategory = json.optBoolean("hw_notification_category", true);
            // parsed is static and set only here, so only the first successful parse in the
            // process decides useNewUiAndOptions. Later changes to use_new_ui_and_options are
            // ignored.
            if (parsed.compareAndSet(false, true)) {
                useNewUiAndOptions = json.optBoolean("use_new_ui_and_options", false);
            }
        } catch (Throwable ignore) {
        }
    }
}
