/*
 * Blink node for raw text, always created under the type name MSCRawText with the given tag. Its
 * public text field is never set in this class and stays null until a caller assigns it.
 */
package com.meituan.msc.blink;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RawTextNode extends BlinkNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1170371649893730292L);
    }

    public String text;

    public RawTextNode(int tag) {
        super(tag, "MSCRawText");
        Object[] objArr = {new Integer(tag), "MSCRawText"};
        ChangeQuickRedirect changeQuickRedirect = RawTextNode.changeQuickRedirect;
        // The superclass constructor has already run, so the node is built whether or not
        // PatchProxy also receives the tag and type name.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14413558)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14413558);
        }
    }
}
