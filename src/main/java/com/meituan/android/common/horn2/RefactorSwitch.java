/*
 * Listens to the "horn_refactor" config and turns its "enable" flag into a stop marker file at
 * filesDir/horn/stop. The constructor keeps a context and initializes HornInitializer, and
 * registerCallback subscribes with the app's version index as a custom parameter. Each change that
 * arrives is passed to applyConfig, which creates or deletes the file depending on legacyMode.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.HornClient;
import com.sankuai.common.utils.FileIOUtils;
import com.sankuai.common.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RefactorSwitch {
/** horn依赖 */
    public HornClient hornClient;
/** 上下文 */
    public Context context;
    public boolean legacyMode;

    public RefactorSwitch(@NonNull HornClient hornClient, @NonNull Context context, boolean legacyMode) {

        this.hornClient = hornClient;
        // The application context is kept when it exists, so this long-lived object does not hold
        // the caller's context; the given context is used only when it is null.
        Context application = context.getApplicationContext();
        if (application != null) {
            this.context = application;
        } else {
            this.context = context;
        }
        this.legacyMode = legacyMode;
        HornInitializer.init(hornClient);
    }

    /**
     * A missing "enable" reads as false. In legacy mode an enabled config deletes the stop file;
     * in non-legacy mode a disabled config creates it; the other two cases change nothing.
     */
    public static void applyConfig(RefactorSwitch that, String content) throws Throwable {
        JSONObject config = new JSONObject(content);
        boolean enable = config.optBoolean("enable", false);
        if (that.legacyMode && enable) {
            File file = getStopFile(that.context);
            if (file.exists()) {
                System.out.println("HORN_DEBUG: Horn revert to old logic");
                file.delete();
            }
        } else if (!that.legacyMode && !enable) {
            File file = getStopFile(that.context);
            if (file.exists()) {
                // The marker already exists, so nothing is written.
                return;
            }
            // The parent "horn" directory is created first so the write has a place to go.
            file = file.getParentFile();
            if (!file.exists()) {
                file.mkdirs();
            }
//            写入停止标记文件
            System.out.println("HORN_DEBUG: Horn change to new logic ");
            FileIOUtils.writeFile(that.context, getStopFile(that.context).getPath(), "1");
        }
    }

    public static File getStopFile(@NonNull Context context) {
        // The leading slash in the child path still resolves under filesDir, giving
        // filesDir/horn/stop.
        return new File(context.getFilesDir(), "/horn/stop");
    }

    public final void registerCallback() {
        HornClient client = this.hornClient;
//        解析horn_refactor配置
        HornCallback callback = new HornCallback() {
            @Override
            public final void onChanged(boolean success, String contend) {
                // Only successful, non-empty content is applied; parse or file errors are printed
                // and dropped.
                if (success && !TextUtils.isEmpty(contend)) {
                    try {
                        RefactorSwitch.applyConfig(RefactorSwitch.this, contend);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Map<String, Object> customParams = null;
        try {
//            拿到当前应用的版本
            customParams = new HashMap<>();
            PackageInfo pi = Utils.getCurrentVersion(context);
            String version = pi.versionName;
            // lIndex is the last dot-separated part of versionName as an integer, e.g. "11.2.403"
            // gives 403; a non-numeric part or any other failure leaves customParams null.
            customParams.put("lIndex", Integer.parseInt(version.substring(version.lastIndexOf('.') + 1)));
        } catch (Throwable ignore) {
            ignore.printStackTrace();
            customParams = null;
        }
        // Registration goes ahead even when customParams is null.
        client.register("horn_refactor", callback, customParams);
    }
}
