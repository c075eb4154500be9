/*
 * Single construction point for ScriptImporter. Unless a PatchProxy dispatch supplies the
 * instance, it returns a new AsyncScriptImporter bound to the given JS queue and runtime.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ScriptImporterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5987375474097042394L);
    }

    @NonNull
    public static ScriptImporter create(JSQueueRunner jsQueue, MSCRuntime runtime, EngineHost engineHost) {
        Object[] args = {jsQueue, runtime, engineHost};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 14880616)) {
            return (ScriptImporter) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 14880616);
        }
        // Each call builds a new importer, and with it a separate ScriptEnsurer.
        return new AsyncScriptImporter(jsQueue, runtime, engineHost);
    }

}
