/*
 * Background task that works out a per-version map id and starts CodeLog with it. The id is cached
 * in default SharedPreferences under a key built from the display version and build time. On a
 * miss it is read from the channel meta value "mthash" and stored, and older cached keys are
 * dropped. The resulting string, possibly empty, goes into a CodeLogInfo handed to the CodeLog
 * entry point. Each of the four steps has its own redirect check, so each can be replaced on its
 * own.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.meituan.android.common.channel.ChannelReader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.config.KgaBaseConfig;

import java.util.Map;

/**
 * CodeLog 初始化
 */
public final class CodeLogAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2538908096947993657L);
    }

    public CodeLogAsyncTask() {
        super("CodeLogAsyncTask");
        Object[] objArr = {"CodeLogAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect = CodeLogAsyncTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8601091)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8601091);
        }
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect = CodeLogAsyncTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8582614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8582614);
            return;
        }
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(application.getApplicationContext());
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = CodeLogAsyncTask.changeQuickRedirect;
        // The key is "hertz_mapId_" plus the display version, plus "_" and the build time when
        // that is non-empty. Version 11.2.0 with build 456 gives "hertz_mapId_11.2.0_456"; with no
        // build time it gives "hertz_mapId_11.2.0". A new version or build therefore misses the
        // cache.
        String str = "hertz_mapId_";
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 12897444)) {
            str = (String) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 12897444);
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(KgaBaseConfig.getDisplayVersionName());
            if (!TextUtils.isEmpty(KgaBaseConfig.getBuildTime())) {
                sb.append('_');
                sb.append(KgaBaseConfig.getBuildTime());
            }
            str = sb.toString();
        }
        Object[] objArr3 = {defaultSharedPreferences, str};
        ChangeQuickRedirect changeQuickRedirect3 = CodeLogAsyncTask.changeQuickRedirect;
        // Starts empty, so a missing stored value and an empty one both leave str2 as the empty
        // string.
        String str2 = "";
        if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, 16040105)) {
            str2 = (String) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, 16040105);
        } else {
            String string = defaultSharedPreferences.getString(str, str2);
            if (!TextUtils.isEmpty(string)) {
                str2 = string;
            }
        }
        // On a cache miss this falls back to the channel's mthash value. If that is empty too,
        // nothing is written, and CodeLog starts with that value, which CodeLogInfo leaves out of
        // its JSON.
        if (TextUtils.isEmpty(str2)) {
            str2 = ChannelReader.getChannelInfo(application.getApplicationContext(), "mthash");
            if (!TextUtils.isEmpty(str2)) {
                Object[] objArr4 = {defaultSharedPreferences, str, str2};
                ChangeQuickRedirect changeQuickRedirect4 = CodeLogAsyncTask.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect4, 4009990)) {
                    PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect4, 4009990);
                } else {
                    SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                    Map<String, ?> all = defaultSharedPreferences.getAll();
                    // Every key with the "hertz_mapId_" prefix is removed, so entries cached for
                    // earlier versions or builds do not pile up; the removals and the new put go
                    // through one editor.
                    if (all != null && !all.isEmpty()) {
                        for (String str3 : all.keySet()) {
                            if (str3.startsWith("hertz_mapId_")) {
                                edit.remove(str3);
                            }
                        }
                    }
                    // commit writes synchronously, so the value is on disk before CodeLog starts.
                    edit.putString(str, str2).commit();
                }
            }
        }
        Object[] objArr5 = {application, str2};
        ChangeQuickRedirect changeQuickRedirect5 = CodeLogAsyncTask.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr5, this, changeQuickRedirect5, 2256168)) {
            PatchProxy.accessDispatch(objArr5, this, changeQuickRedirect5, 2256168);
        } else {
            // CodeLogInfo keeps only the id; its other fields are read from KgaBaseConfig when the
            // library asks for them.
            com.dianping.codelog.b.e(application.getApplicationContext(), new CodeLogInfo(str2));
        }
    }
}
