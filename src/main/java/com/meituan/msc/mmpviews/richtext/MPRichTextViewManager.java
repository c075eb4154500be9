package com.meituan.msc.mmpviews.richtext;

import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;

/**
 * Manager of the rich-text component ("MSCRichText"): a container of the nodes the rich text is made of.
 */
public class MPRichTextViewManager extends MPShellDelegateViewGroupManager {
    public static final String NAME = "MSCRichText";

    @Override
    public String getName() {
        return NAME;
    }
}
