/*
 * Reads a FlatBuffers table whose slot 0 is a vector of table offsets. get binds element j to a
 * caller-supplied ElementTable and length counts the elements. Each call is first offered to
 * PatchProxy.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ElementTableVector extends com.google.flatbuffers.Table {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(343780435280047486L);
    }

    public final ElementTable get(ElementTable obj, int j) {

        Object[] args = {obj, new Integer(j)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy.isSupport accepts these arguments for this method number, the dispatched
        // result is returned and the buffer is never read.
        if (PatchProxy.isSupport(args, this, redirect, 6942494)) {
            return (ElementTable)PatchProxy.accessDispatch(args, this, redirect, 6942494);
        }
        int offset = __offset(4);
        // Element j's 4-byte offset sits at __vector(offset) + j*4, and __indirect follows it to
        // the table that obj is bound to. No bounds check is made, and an absent vector gives
        // null.
        return offset != 0 ? obj.init(__indirect(j * 4 + __vector(offset)), this.bb) : null;
    }

    public final int length() {

        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 13229060)) {
            return ((Integer) PatchProxy.accessDispatch(args, this, redirect, 13229060)).intValue();
        }
        int offset = __offset(4);
        // __vector_len reads the count stored just before the vector data; 0 when the field is
        // absent.
        return offset != 0 ? __vector_len(offset) : 0;
    }
}
