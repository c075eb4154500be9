package com.meituan.msc.modules.engine;

import com.meituan.msc.modules.engine.async.EngineHost;
import com.meituan.msc.modules.engine.async.JSQueueRunner;
import com.meituan.msc.modules.engine.async.ScriptImporter;
import com.meituan.msc.modules.engine.async.ScriptImporterFactory;
import com.meituan.msc.modules.manager.CompletionListener;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleName;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * The runtime's service engine module: it runs the engine's JS queue, and imports the scripts of the
 * app's packages that the service asks for.
 */
@ModuleName(name = "EngineModule")
public class EngineModule extends BaseJSEngineServiceModule implements JSQueueRunner, EngineHost {
    private final ExecutorService jsQueue = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "msc-js");
            t.setDaemon(true);
            return t;
        }
    });
    private ScriptImporter scriptImporter;

    /**
     * Imports scripts for the service; the outcome (null, or {"errMsg": ...}) goes back to the JS
     * function of this module named by callback.
     */
    @MSCMethod
    public void importScripts(JSONArray files, String params, final String callback) {
        ScriptImporter importer;
        synchronized (this) {
            if (scriptImporter == null) {
                scriptImporter = ScriptImporterFactory.create(this, getRuntime(), this);
            }
            importer = scriptImporter;
        }
        // success is told to the first listener, failure (with its message) to the second
        importer.importScripts(files, params, this.<Void>replyTo(callback), this.<JSONObject>replyTo(callback));
    }

    private <T> CompletionListener<T> replyTo(final String callback) {
        return new CompletionListener<T>() {
            @Override
            public void onComplete(T result) {
                engine().callFunction(getName(), callback, new JSONArray().put(result == null ? JSONObject.NULL : result).toString());
            }
        };
    }

    /** Runs r on the JS queue unless the service engine has been released. */
    @Override
    public void runOnJSQueueThreadSafe(final Runnable r) {
        if (jsQueue.isShutdown()) {
            return;
        }
        try {
        jsQueue.execute(new Runnable() {
            @Override
            public void run() {
                MSCRuntime runtime = getRuntime();
                if (runtime != null && runtime.getServiceEngine() != null && runtime.getServiceEngine().isReleased()) {
                    return;
                }
                r.run();
            }
        });
        } catch (RejectedExecutionException e) {
            // the queue was shut down after the check above; skip the task as when already shut down
        }
    }

    @Override
    public void onRuntimeDestroy() {
        jsQueue.shutdown();
    }
}
