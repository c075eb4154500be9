/*
 * Contract for importing a list of script files using a JSON params string, with completion
 * reported through one of two optional callbacks.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.Nullable;

import com.meituan.msc.modules.manager.CompletionListener;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ScriptImporter {
    void importScripts(
            JSONArray files,
            String params,
            @Nullable final CompletionListener<Void> voidCallback,
            @Nullable final CompletionListener<JSONObject> jsonCallback
    );
}
