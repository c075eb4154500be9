/*
 * Reads a shadow node's computed style from the native CSS library and returns its max-height and
 * min-height as numbers. MsiViewGroup.getMaxHeight runs it on the native-modules queue thread.
 */
package com.meituan.msc.mmpviews.msiviews;

import android.text.TextUtils;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.RenderStyleWrapper;
import com.meituan.msc.uimanager.ShadowNode;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public final class StyleHeightFetcher implements Callable<JSONObject> {
    public final ShadowNode shadowNode;

    @Override
    public JSONObject call() throws Exception {
        JSONObject response = new JSONObject();
        long styleHandle = this.shadowNode.getNativeStyleHandle();
        String calculatedStylesJSON;
        // Only the native call holds the library's shared lock; JSON parsing happens outside it.
        synchronized (CSSParserNative.LOCK) {
            calculatedStylesJSON = CSSParserNative.getSimplifiedCalculatedStyles(styleHandle);
        }
        JSONObject calculatedStyles = new JSONObject(calculatedStylesJSON);
        String maxHeightStr = calculatedStyles.optString("" + RenderStyleWrapper.TransformKey.MaxHeight.index());
        String minHeightStr = calculatedStyles.optString("" + RenderStyleWrapper.TransformKey.MinHeight.index());
        // Only px values are kept, as doubles: "120px" gives 120.0, while a missing or other-unit
        // value leaves the key out. A malformed number throws, which reaches the caller as an
        // ExecutionException.
        if (!TextUtils.isEmpty(maxHeightStr) && maxHeightStr.endsWith("px")) {
            response.put("maxHeight", Double.parseDouble(maxHeightStr.substring(0, maxHeightStr.length() - 2)));
        }
        if (!TextUtils.isEmpty(minHeightStr) && minHeightStr.endsWith("px")) {
            response.put("minHeight", Double.parseDouble(minHeightStr.substring(0, minHeightStr.length() - 2)));
        }
        return response;
    }


    public StyleHeightFetcher(ShadowNode shadowNode) {
        this.shadowNode = shadowNode;
    }
}
