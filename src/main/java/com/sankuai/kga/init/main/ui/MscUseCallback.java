/*
 * Applies each enabled "mtwebview_msc_use" push to MscUseManager.applyUseSwitch after parsing it
 * as JSON. Disabled pushes are ignored, and parse or apply exceptions are dropped without logging.
 */
package com.sankuai.kga.init.main.ui;

import com.meituan.android.common.horn.HornCallback;

import org.json.JSONObject;

public final class MscUseCallback implements HornCallback {
    @Override // com.meituan.android.common.horn.HornCallback
    public final void onChanged(boolean z, String str) {
        if (!z) {
            return;
        }
        try {
            com.meituan.mtwebkit.internal.MscUseManager.applyUseSwitch(new JSONObject(str));
        } catch (Exception unused) {
        }
    }
}
