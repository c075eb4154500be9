package com.meituan.msc.common.ensure;

import com.meituan.msc.modules.manager.CompletionListener;

import org.json.JSONObject;

/**
 * What one script import asks for: the files, whether they may load as one combo, and the callbacks.
 */
public final class ImportOptions {
    public String[] files;
    public boolean combo;
    public CompletionListener<Void> voidCallback;
    public CompletionListener<JSONObject> jsonCallback;
}
