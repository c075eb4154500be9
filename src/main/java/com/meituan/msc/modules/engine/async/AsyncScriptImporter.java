/*
 * Loads a batch of script files for a runtime away from the JS thread and reports the outcome back
 * on it. importScripts posts a task to DelayedExecutor. On that worker thread, the JSON file list
 * and params become ImportOptions, the runtime and input are checked, and ScriptEnsurer prepares
 * the files. doImportAsync then passes them to ScriptFileLoader as one combined load or as one
 * load per file. ImportCallback instances share an AtomicInteger and a CountDownLatch with the
 * worker, which blocks until the count reaches zero or a failure forces it negative.
 * notifyResultToService then posts a single completion to the JSQueueRunner.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.ensure.ImportOptions;
import com.meituan.msc.common.ensure.ImportResult;
import com.meituan.msc.common.ensure.ScriptEnsurer;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.utils.JsonArrayUtils;
import com.meituan.msc.modules.devtools.DebugHelper;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.manager.CompletionListener;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.ScriptFileLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AsyncScriptImporter implements ScriptImporter {
    /**
     * Passed to every PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Consulted for the destroyed flag, package info, combo support and the error handler.
     */
    public MSCRuntime runtime;
    /**
     * Serves both as the target that scripts load into and as the queue that delivers the
     * completion callback.
     */
    public JSQueueRunner engine;
    public ScriptEnsurer ensurer;

    static {
        PaladinReporter.reportId(6531402656348365378L);
    }

    public AsyncScriptImporter(@NonNull JSQueueRunner engine, @NonNull MSCRuntime runtime,@Nullable EngineHost host) {
        Object[] args = {engine, runtime, host};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10718606)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10718606);
            return;
        }
        MSCLogger.info(TAG, "#constructors:", engine, runtime);
        this.engine = engine;
        this.runtime = runtime;
        // The ensurer is built once, from the package info the runtime has at construction time.
        this.ensurer = new ScriptEnsurer(runtime.getAppPackageInfo());
    }

    private static final String TAG = "BaseImportScriptsAsync";

    /**
     * Returns at once; every check and load runs later on the DelayedExecutor thread, so any
     * callback arrives asynchronously.
     */
    @Override
    public void importScripts(
            JSONArray files,
            String params,
            @Nullable final CompletionListener<Void> voidCallback,
            @Nullable final CompletionListener<JSONObject> resultCallback
    ) {
        Object[] args = {files, params, voidCallback, resultCallback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13596230)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13596230);
            return;
        }
        MSCLogger.info(TAG, "#importScriptsAsync,files=", files);

        Runnable r = new Runnable() {
            @Override
            public void run() {
                MSCLogger.info(TAG, "#importScriptsAsync,sub thread work start. files=", files);
                ImportOptions options = convertToOpts(files, params, voidCallback, resultCallback);
                // The early-exit paths below point resultCallback at the JSON callback so their
                // error message reaches it.
                ImportResult importResult = new ImportResult(voidCallback);
                if (runtime.destroyed) {
                    importResult.errorMessage = "runtime destroyed.";
                    importResult.resultCallback = resultCallback;
                    notifyResultToService(importResult);
                    return;
                }
                // A one-element array holding null is reported as a missing path list instead of
                // being loaded.
                if (options.files.length == 1 && options.files[0] == null) {
                    importResult.errorMessage = "input files path array is null";
                    importResult.resultCallback = resultCallback;
                    notifyResultToService(importResult);
                    return;
                }
                boolean isComboEnabled = runtime.getAppPackageInfo().isComboEnabled();
                // ensure may write an errorMessage; any non-empty message stops the import before
                // loading starts.
                ensure(isComboEnabled, options, importResult);
                if (!TextUtils.isEmpty(importResult.errorMessage)) {
                    importResult.resultCallback = resultCallback;
                    notifyResultToService(importResult);
                    return;
                }
                doImportAsync(options, importResult);
            }
        };

        runOnSubThread(r);
    }

    private void runOnSubThread(Runnable task) {
        Object[] args = {task};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13800411)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13800411);
            return;
        }
        DelayedExecutor.execute(new DelayedExecutor.ExecutorTask(task));
    }

    /**
     * Combo is true only when the rollback flag is off and params parses with "combo": true. For
     * example, {"combo":true} gives true, while the unparsable text abc throws JSONException, is
     * only logged, and leaves combo false.
     */
    private ImportOptions convertToOpts(
            JSONArray files,
            String params,
            @Nullable CompletionListener<Void> voidCallback,
            @Nullable CompletionListener<JSONObject> resultCallback
    ) {
        Object[] args = {files, params, voidCallback, resultCallback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2654546)) {
            return (ImportOptions) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2654546);
        }
        ImportOptions options = new ImportOptions();
        options.files = JsonArrayUtils.toStringArray(files);
        options.voidCallback = voidCallback;
        options.jsonCallback = resultCallback;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(params);
            options.combo = !MSCHornRollbackConfig.getInstance().getConfig().isRollbackImportScriptSupportCombo
                    && jsonObject.optBoolean("combo", false);
        } catch (JSONException e) {
            MSCLogger.info(TAG, "#convertToOpts,", e.getMessage(), ",originParams=", params);
        }
        return options;
    }

    private void doImportAsync(final ImportOptions options, final ImportResult importResult) {
        Object[] args = {options, importResult};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2144064)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2144064);
            return;
        }
        String[] files = options.files;

        boolean combo = false;

        // A combo request is honoured only when debugging is off and the runtime supports combo
        // loading.
        if (options.combo) {
            if (!DebugHelper.isEnabled && runtime.supportsCombo()) {
                combo = true;
            }
        }

        CountDownLatch countDownLatch;
        AtomicInteger receiveResultCount;
        // The latch always starts at 1. The counter equals the number of results expected: 1 for a
        // single combined load, or files.length for per-file loads. With three files, the counter
        // starts at 3 and the third success brings it to 0, which releases the latch.
        if (combo) {
            countDownLatch = new CountDownLatch(1);
            receiveResultCount = new AtomicInteger(1);
        } else {
            countDownLatch = new CountDownLatch(1);
            receiveResultCount = new AtomicInteger(files.length);
        }

        // One callback instance is shared by every load in this batch, so they all update the same
        // counter.
        ImportCallback importCallback = new ImportCallback(AsyncScriptImporter.this, importResult, options, receiveResultCount, countDownLatch);

        try {
            if (combo) {
                ScriptFileLoader.load(files, runtime, engine, importCallback);
            } else {
                for (String file : files) {
                    ScriptFileLoader.load(new String[]{file}, runtime, engine, importCallback);
                }
            }
        } catch (Exception e) {
            MSCLogger.error(TAG, e, "Import_Script_With_Combo_Failed", files, options.combo);
            importResult.resultCallback = options.jsonCallback;
            importResult.errorMessage = e.getMessage();
            runtime.getErrorHandler().handleException(e);
            notifyResultToService(importResult);
            return;
        }

        // 子线程等待处理结束
        try {
            // Blocks this worker thread until ImportCallback drives the counter to zero or below.
            // An interrupt is only logged, and whatever the result holds is still reported.
            countDownLatch.await();
        } catch (InterruptedException e) {
            MSCLogger.error(TAG, e, "#doImportAsync");
        }

        // 子线程回调结果到JS
        notifyResultToService(importResult);
    }

    private void ensure(boolean isComboEnabled, ImportOptions options, ImportResult importResult) {
        // The boolean is boxed as a Byte only for the PatchProxy argument array.
        Object[] args = {new Byte((byte) (isComboEnabled ? 1 : 0)), options, importResult};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10784698)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10784698);
            return;
        }
        ensurer.ensure(isComboEnabled, options, importResult);
    }

    /**
     * Releases the latch once the shared count is zero or negative. The getCount check makes
     * repeat calls, such as late successes after a failure has set -1, do nothing.
     */
    public final void countDownWhenDone(@NonNull CountDownLatch countDownLatch, @NonNull AtomicInteger count) {
        Object[] args = {countDownLatch, count};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2173176)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2173176);
            return;
        }
        if (count.get() <= 0 && countDownLatch.getCount() > 0) {
            countDownLatch.countDown();
        }
    }

    /**
     * Reads the message and callback first. The report is dropped silently if the runtime is
     * destroyed, the engine is null or no callback is set. Otherwise the callback runs on the JS
     * queue with null on success, or an errMsg object on failure.
     */
    public final void notifyResultToService(@NonNull ImportResult importResult) {
        Object[] args = {importResult};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12442319)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12442319);
            return;
        }
        final String errorMessage = importResult.errorMessage;
        final CompletionListener callback = importResult.resultCallback;
        if (runtime.destroyed) {
            MSCLogger.info(TAG, "#notifyResultToService, msc runtime is destroyed. return.");
            return;
        }
        JSQueueRunner engine = this.engine;
        if (engine == null) {
            MSCLogger.info(TAG, "#notifyResultToService, engine is null. callback canceled. return.");
            return;
        }

        if (callback == null) {
            MSCLogger.info(TAG, "#notifyResultToService, callback is null. return.");
            return;
        }

        engine.runOnJSQueueThreadSafe(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(createErrMsg(errorMessage));
            }
        });
    }

    private JSONObject createErrMsg(String errMsg) {
        Object[] args = {errMsg};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15078525)) {
            return (JSONObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15078525);
        }
        JSONObject errMsgRet = null;
        // An empty or null message means success and yields null. "runtime destroyed." yields
        // {"errMsg":"runtime destroyed."}.
        if (TextUtils.isEmpty(errMsg)) {
            return null;
        }
        errMsgRet = new JSONObject();
        try {
            errMsgRet.put("errMsg", errMsg);
        } catch (JSONException e) {
            MSCLogger.info(TAG, "#createErrMsg,=", e.getMessage());
        }
        return errMsgRet;
    }

}
