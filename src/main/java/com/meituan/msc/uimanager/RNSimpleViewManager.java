/*
 * Fixes the shadow node for its view managers to RNLayoutShadowNode. createShadowNode returns a
 * fresh node on each call, and getShadowNodeClass reports that same class, so the two stay
 * consistent. All three methods are final, so subclasses cannot change the node type, and
 * updateExtraData does nothing with the extra data passed to it.
 */
package com.meituan.msc.uimanager;

import android.view.View;

import com.meituan.msc.views.view.RNLayoutShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class RNSimpleViewManager<T extends View> extends RNBaseViewManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final ShadowNode createShadowNode() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = RNSimpleViewManager.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect,1002600)) {
            return (RNLayoutShadowNode) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1002600);
        } else {
            return new RNLayoutShadowNode();
        }
    }

    @Override
    public final void updateExtraData(View root, Object extraData) {
    }

    @Override
    public final Class<RNLayoutShadowNode> getShadowNodeClass() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = RNSimpleViewManager.changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect,3772378)) {
            return (Class) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3772378);
        } else {
            return RNLayoutShadowNode.class;
        }
    }
}
