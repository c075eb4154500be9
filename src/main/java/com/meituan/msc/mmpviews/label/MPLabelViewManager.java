/*
 * Registers the label component as MSCLabel, pairing MPLabelView on the view side with
 * MPLabelShadowNode in the shadow tree.
 */
package com.meituan.msc.mmpviews.label;

import android.support.annotation.NonNull;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;

public class MPLabelViewManager extends MPShellDelegateViewGroupManager {
    static {
        PaladinReporter.reportId(7270589257048116171L);
    }

    public static final String NAME = "MSCLabel";

    @Override
    public final MPLayoutShadowNode createShadowNodeInstance() {
        // Returns the same type that getShadowNodeClass reports, so the cast to MPLabelShadowNode
        // in MPLabelView finds a label node.
        return new MPLabelShadowNode();
    }

    @Override
    @NonNull
    public final View createViewInstance(@NonNull MSCContext mscContext) {
        MPLabelView view = new MPLabelView(mscContext);
        // the label takes the whole touch, down to up, so that it sees the tap it hands to its target
        view.setClickable(true);
        return view;
    }

    @Override
    @NonNull
    public final String getName() {
        return NAME;
    }

    @Override
    public final Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPLabelShadowNode.class;
    }
}
