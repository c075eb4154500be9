package com.meituan.msc.mmpviews.text;

import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;

/**
 * Manager of the text component ("MSCText"): laid-out text with its inline views. The container's
 * first child is the text view; the page's children of the text follow it and are placed at their
 * places in the text (InlineSpan), not by the page's layout.
 */
public class MPTextViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCText";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        TextInlineViewContainer container = new TextInlineViewContainer(context);
        InlineTextView textView = new InlineTextView(context);
        // inline blocks report their places to the page where the page's render config turns them on
        textView.setInlineBlock(context.getRuntimeDelegate() != null && context.getRuntimeDelegate().enableTextInline());
        container.addView(textView);
        container.setInlineBlockTextView(textView);
        return container;
    }

    /** The text with its inline places, built by the text's shadow node after layout. */
    @Override
    public void updateExtraData(View root, Object extraData) {
        if (extraData instanceof Spannable) {
            ((TextInlineViewContainer) root).setText((Spannable) extraData);
        }
    }

    @ReactProp(name = "numberOfLines")
    public void setNumberOfLines(TextInlineViewContainer view, Dynamic numberOfLines) {
        view.getTextView().setNumberOfLines((int) DimensionUtils.getNumber(numberOfLines));
    }

    @Override
    public boolean needsCustomLayoutForChildren() {
        return true;
    }

    @Override
    public int getChildCount(ViewGroup parent) {
        return parent.getChildCount() - 1;
    }

    @Override
    public View getChildAt(ViewGroup parent, int index) {
        return parent.getChildAt(index + 1);
    }

    @Override
    public void addViewAt(ViewGroup parent, View child, int index) {
        parent.addView(child, index + 1);
    }

    @Override
    public void removeViewAt(ViewGroup parent, int index) {
        parent.removeViewAt(index + 1);
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        return new MPTextShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeClass() {
        return MPTextShadowNode.class;
    }
}
