/*
 * Singleton Runnable that empties the text layout cache and the text measure cache kept on
 * MPTextShadowNode. It skips that work when a patch registered under that class's redirect field
 * handles the call.
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.mmpviews.text.MPTextShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TextShadowCleaner implements Runnable {
    public static final TextShadowCleaner INSTANCE = new TextShadowCleaner();

    @Override
    public final void run() {
        // The task takes no input, so the patch argument array is empty.
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = MPTextShadowNode.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5571959)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5571959);
        } else {
            // On each unpatched run, both static caches are removed, the layout cache before the
            // measure cache.
            MPTextShadowNode.textLayoutCache.remove();
            MPTextShadowNode.textMeasureCache.remove();
        }
    }

    private TextShadowCleaner() {
    }
}
