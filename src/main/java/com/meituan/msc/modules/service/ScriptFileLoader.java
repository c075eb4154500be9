package com.meituan.msc.modules.service;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.common.ensure.ScriptEnsurer;
import com.meituan.msc.modules.engine.ImportResultReceiver;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.async.JSQueueRunner;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.io.IOException;

/**
 * Reads the scripts of the app's packages, and reports the ones that failed to load.
 */
public final class ScriptFileLoader {
    private ScriptFileLoader() {
    }

    /** The file's bytes; null (logged under tag) when it cannot be read. */
    public static byte[] readFile(String tag, DioFile file, Object options) {
        try {
            return com.meituan.msc.common.utils.FileUtils.readBytes(file);
        } catch (IOException e) {
            MSCLogger.error(tag, e, "readFile failed", file.getPath());
            return null;
        }
    }

    /**
     * Reads the files of the app's packages and, on the JS queue, evaluates them into the runtime's
     * service engine as one script; the receiver gets the files' names or the failure.
     */
    public static void load(final String[] files, final MSCRuntime runtime, JSQueueRunner jsQueue, final ImportResultReceiver receiver) {
        final StringBuilder script = new StringBuilder();
        for (String file : files) {
            DioFile dioFile = ScriptEnsurer.resolve(runtime.getAppPackageInfo(), file);
            byte[] bytes = dioFile == null ? null : readFile("ScriptFileLoader", dioFile, null);
            if (bytes == null) {
                receiver.onFailure(new IOException("cannot read script: " + file));
                return;
            }
            script.append(new String(bytes, java.nio.charset.StandardCharsets.UTF_8)).append('\n');
        }
        jsQueue.runOnJSQueueThreadSafe(new Runnable() {
            @Override
            public void run() {
                IServiceEngine engine = runtime.getServiceEngine();
                String sourceUrl = android.text.TextUtils.join(",", files);
                try {
                    if (engine == null) {
                        throw new IllegalStateException("service engine not created");
                    }
                    engine.evaluateScript(sourceUrl, script.toString());
                } catch (RuntimeException e) {
                    receiver.onFailure(e);
                    return;
                }
                receiver.onReceiveValue(sourceUrl);
            }
        });
    }

    public static void reportLoadFailure(String what, String appId) {
        MSCLogger.warn("ScriptFileLoader", "load failure", what, appId);
    }
}
