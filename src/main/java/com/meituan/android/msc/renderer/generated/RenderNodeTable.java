/*
 * Reads fields of a FlatBuffers table by their vtable offsets, exposing int, float and String
 * slots. A caller first points the table at a buffer position with init and then calls any getter;
 * each getter resolves its slot through the vtable on its own, so getters may be called in any
 * order and repeatedly. Getters appear out of slot order, and the offsets read are 4, 6, 8, 10,
 * 12, 14, 16, 18, 20, 22, 26, 28, 34, 36, 44 and 46, with no getter for 24, 30, 32 or 38 through
 * 42.
 */
package com.meituan.android.msc.renderer.generated;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ByteBuffer;

/**
 * Read-only accessors over one table. Each getter checks its slot with __offset(n). A zero result returns
 * the type's default (0, 0.0f or null) without reading the buffer; otherwise the value is read at
 * o + bb_pos. Each getter's name carries the number passed to __offset, so keep the two in step when editing.
 */
public final class RenderNodeTable extends com.google.flatbuffers.Table {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8892472646041415046L);
    }

    /**
     * Returns this so calls can be chained. The outer call and the inner __reset(_i, _bb) step can each
     * be redirected on their own. If only the inner step is redirected, __reset is skipped here but this
     * is still returned.
     */
    public final RenderNodeTable init(int _i, ByteBuffer _bb) {
        Object[] args = {new Integer(_i), _bb};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10323465)) {
            return (RenderNodeTable) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10323465);
        }
        Object[] resetArgs = {new Integer(_i), _bb};
        if (PatchProxy.isSupport(resetArgs, this, changeQuickRedirect, 3845325)) {
            PatchProxy.accessDispatch(resetArgs, this, changeQuickRedirect, 3845325);
        } else {
            // __reset stores _i as bb_pos and _bb as bb, the pair every getter adds its slot
            // offset to, so _i must be the table's absolute position in _bb. Example: after
            // init(40, buf), getIntSlot4 reads at 40 + o.
            __reset(_i, _bb);
        }
        return this;
    }

    public final int getIntSlot4() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14915103)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14915103);
        }
        // __offset returns 0 when the requested offset lies past the end of this table's vtable or
        // the slot is unset. Example: a vtable 8 bytes long covers only offsets 4 and 6, so
        // getIntSlot8 and every higher slot return their defaults.
        int o = __offset(4);
        // getInt reads four bytes at the absolute index o + bb_pos without moving the buffer's
        // position.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public final float getFloatSlot12() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15277930)) {
            return (Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15277930);
        }
        int o = __offset(12);
        // A missing float returns 0.0f, the same as a stored 0.0f, so absence cannot be told apart
        // from zero here.
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    }

    public final float getFloatSlot22() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4245921)) {
            return (Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4245921);
        }
        int o = __offset(22);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    }

    public final String getStringSlot6() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 9230437)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 9230437);
        }
        int o = __offset(6);
        // __string follows the offset stored in the slot to a length-prefixed string and decodes
        // it into a new String on each call; null means the slot is absent.
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public final String getStringSlot10() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10726796)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10726796);
        }
        int o = __offset(10);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public final String getStringSlot26() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2886866)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2886866);
        }
        int o = __offset(26);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public final String getStringSlot14() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1046983)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1046983);
        }
        int o = __offset(14);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public final String getStringSlot28() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11520072)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11520072);
        }
        int o = __offset(28);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public final int getIntSlot34() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3376159)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3376159);
        }
        int o = __offset(34);
        // Offset 34 can only be present in a vtable of at least 36 bytes; a shorter vtable makes
        // this return 0.
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public final float getFloatSlot44() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1826286)) {
            return (Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1826286);
        }
        int o = __offset(44);
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    }

    public final float getFloatSlot46() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7080957)) {
            return (Float) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7080957);
        }
        int o = __offset(46);
        // As the highest offset read here, 46 needs a vtable of 48 bytes or more before any stored
        // value can be seen.
        return o != 0 ? bb.getFloat(o + bb_pos) : 0.0f;
    }

    public final int getIntSlot18() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 15880892)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 15880892);
        }
        int o = __offset(18);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public final String getStringSlot20() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7163236)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7163236);
        }
        int o = __offset(20);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public final int getIntSlot16() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7538505)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7538505);
        }
        int o = __offset(16);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public final int getIntSlot8() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 735293)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 735293);
        }
        int o = __offset(8);
        return o != 0 ? bb.getInt(o + bb_pos) : 0;
    }

    public final String getStringSlot36() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4935232)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4935232);
        }
        int o = __offset(36);
        return o != 0 ? __string(o + bb_pos) : null;
    }
}
