/*
 * Wraps the object held in nativeNode behind the YogaNode API. Most style setters and layout
 * getters pass straight through to it, and edge, enum, value and callback types are converted by
 * YogaTypeConverter on the way in and out. Adding and removing children updates the inherited
 * parent and children links on the Java side and also the native node's child list at the same
 * index, so the two trees stay in step only while every change goes through a() and x(). The
 * new-layout flag and the context object live only on the wrapper. Every method except p0, z0 and
 * x0 first asks PatchProxy whether to dispatch the call, and skips its own body when it does.
 */
package com.meituan.msc.uimanager.rn;

import com.facebook.yoga.c;
import com.meituan.android.msc.yoga.YogaAlign;
import com.meituan.android.msc.yoga.YogaBaselineFunction;
import com.meituan.android.msc.yoga.YogaDirection;
import com.meituan.android.msc.yoga.YogaDisplay;
import com.meituan.android.msc.yoga.YogaEdge;
import com.meituan.android.msc.yoga.YogaFlexDirection;
import com.meituan.android.msc.yoga.YogaJustify;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaNode;
import com.meituan.android.msc.yoga.YogaNodeInterface;
import com.meituan.android.msc.yoga.YogaNodeJNIBase;
import com.meituan.android.msc.yoga.YogaOverflow;
import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.android.msc.yoga.YogaValue;
import com.meituan.android.msc.yoga.YogaWrap;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 将RN的YogaNode封装成MSC的YogaNode
 */
public final class RNYogaNodeWrapper extends YogaNode {
    /**
     * Shared by all instances and given to every PatchProxy.isSupport check below, along with that
     * call's boxed arguments and a per-method integer key.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is initialised, before the first wrapper is constructed; the
        // long argument is passed through as is.
        PaladinReporter.reportId(3726367846321633854L);
    }

    /**
     * Assigned only on the constructor's normal path and public, so it can be replaced later;
     * every forwarding method dereferences it without a null check, and a() also reads the child's
     * copy of this field.
     */
    public c nativeNode;
    /**
     * Kept only on the Java side: A0 writes it and v reads it, and nothing in this class forwards
     * it to nativeNode, so it stays false until A0 is called.
     */
    public boolean hasNewLayout = false;
    /**
     * Opaque payload written by z0 and returned by x0; this class never hands it to nativeNode.
     */
    @Nullable
    public Object contextData;

    /**
     * Stores the given reference as nativeNode without validating it; no copy is made, so the
     * wrapper and any other holder of that object share its state. If PatchProxy takes the call,
     * the assignment is skipped.
     */
    public RNYogaNodeWrapper(c yogaNode) {
        if (PatchProxy.isSupport(new Object[]{yogaNode}, this, changeQuickRedirect, 8979504)) {
            PatchProxy.accessDispatch(new Object[]{yogaNode}, this, changeQuickRedirect, 8979504);
            return;
        }
        nativeNode = yogaNode;
    }

    /**
     * The flag is boxed as a Byte of 1 or 0 for the dispatch check; otherwise it is only recorded
     * in hasNewLayout, for v to report later.
     */
    @Override
    public final void A0(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16766378)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 16766378);
        } else {
            hasNewLayout = z;
        }
    }

    /**
     * Takes a string but has no body of its own: unless the call is dispatched it does nothing,
     * and nativeNode is not touched.
     */
    @Override
    public final void G(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 13598565)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 13598565);
        }
    }

    /**
     * Does nothing unless the call is dispatched; the string never reaches nativeNode.
     */
    @Override
    public final void S(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 1370683)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 1370683);
        }
    }

    /**
     * Does nothing unless the call is dispatched; the string never reaches nativeNode.
     */
    @Override
    public final void T(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 7323026)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 7323026);
        }
    }

    /**
     * Has no effect unless the call is dispatched.
     */
    @Override
    public final void U() {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) 1)}, this, changeQuickRedirect, 13557483)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) 1)}, this, changeQuickRedirect, 13557483);
        }
    }

    /**
     * Inserts a child at index i in both the Java children list and the native node's child list,
     * and links the child back to this node through its parent field.
     */
    @Override
    public final void a(YogaNodeInterface yogaNodeInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{yogaNodeInterface, new Integer(i)}, this, changeQuickRedirect, 8783110)) {
            PatchProxy.accessDispatch(new Object[]{yogaNodeInterface, new Integer(i)}, this, changeQuickRedirect, 8783110);
            return;
        }
        // A child of any other YogaNode subtype is ignored without error: neither list changes,
        // because only a wrapper carries a nativeNode that can be attached.
        if (!(yogaNodeInterface instanceof RNYogaNodeWrapper)) {
            return;
        }
        RNYogaNodeWrapper yogaNode = (RNYogaNodeWrapper) yogaNodeInterface;
        // Reparenting is refused: a child still attached elsewhere must first be detached, for
        // example by x() on its current parent, which clears this field.
        if (yogaNode.parent != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        // The list is created lazily on the first insertion, with room for four children before it
        // grows.
        if (this.children == null) {
            this.children = new ArrayList(4);
        }
        // ArrayList.add(i, ...) shifts later children right and throws IndexOutOfBoundsException
        // when i is negative or greater than the size, before parent or the native tree are
        // touched. With two children, for example, i may be 0, 1 or 2, and i = 2 appends.
        this.children.add(i, yogaNode);
        yogaNode.parent = this;
        // The same index goes to the native node so that its child order matches the children
        // list.
        nativeNode.a(yogaNode.nativeNode, i);
    }

    /**
     * Both floats are forwarded unchanged to nativeNode.b; no conversion or range check happens
     * here.
     */
    @Override
    public final void b(float f, float f2) {
        if (PatchProxy.isSupport(new Object[]{new Float(f), new Float(f2)}, this, changeQuickRedirect, 13266629)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f), new Float(f2)}, this, changeQuickRedirect, 13266629);
        } else {
            nativeNode.b(f, f2);
        }
    }

    /**
     * Forwards straight to nativeNode.c with no state kept on the wrapper.
     */
    @Override
    public final void c() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 192788)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 192788);
        } else {
            nativeNode.c();
        }
    }

    /**
     * Returns null whenever the call is not dispatched, so callers must handle a null list.
     */
    @Override
    public final List<Integer> d() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7851231)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7851231);
        }
        return null;
    }

    /**
     * Reads the value from the native node and converts it with YogaTypeConverter.toMscValue, so
     * callers receive the MSC YogaValue type.
     */
    @Override
    public final YogaValue e() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5689223)) {
            return (YogaValue) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5689223);
        }
        return YogaTypeConverter.toMscValue(nativeNode.d());
    }

    /**
     * The native result is mapped back through toMscDirection before it is returned.
     */
    @Override
    public final YogaDirection f() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13036302)) {
            return (YogaDirection) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13036302);
        }
        return YogaTypeConverter.toMscDirection(nativeNode.e());
    }

    /**
     * Returns the native float as is, with no conversion.
     */
    @Override
    public final float g() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11183253)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11183253)).floatValue();
        }
        return nativeNode.f();
    }

    /**
     * The MSC edge is mapped with toYogaEdge before the native query, and the float result passes
     * back unconverted.
     */
    @Override
    public final float h(YogaEdge yogaEdge) {
        return PatchProxy.isSupport(new Object[]{yogaEdge}, this, changeQuickRedirect, 7202522) ? ((Float) PatchProxy.accessDispatch(new Object[]{yogaEdge}, this, changeQuickRedirect, 7202522)).floatValue() : nativeNode.g(YogaTypeConverter.toYogaEdge(yogaEdge));
    }

    /**
     * Same pattern as h, but reads through nativeNode.h: the edge is converted and the float
     * returned as is.
     */
    @Override
    public final float i(YogaEdge yogaEdge) {
        return PatchProxy.isSupport(new Object[]{yogaEdge}, this, changeQuickRedirect, 1462188) ? ((Float) PatchProxy.accessDispatch(new Object[]{yogaEdge}, this, changeQuickRedirect, 1462188)).floatValue() : nativeNode.h(YogaTypeConverter.toYogaEdge(yogaEdge));
    }

    /**
     * Returns the native float unchanged.
     */
    @Override
    public final float j() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2818800) ? ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2818800)).floatValue() : nativeNode.i();
    }

    /**
     * Returns the native float unchanged.
     */
    @Override
    public final float k() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10498050) ? ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10498050)).floatValue() : nativeNode.j();
    }

    /**
     * Returns the native float unchanged.
     */
    @Override
    public final float l() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14955400) ? ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14955400)).floatValue() : nativeNode.k();
    }

    /**
     * Returns 0 whenever the call is not dispatched; nativeNode is never consulted.
     */
    @Override
    public final long m() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4098562)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4098562)).longValue();
        }
        return 0L;
    }

    /**
     * Converts in both directions: the edge goes in through toYogaEdge and the native value comes
     * back through toMscValue.
     */
    @Override
    public final YogaValue n(YogaEdge yogaEdge) {
        return PatchProxy.isSupport(new Object[]{yogaEdge}, this, changeQuickRedirect, 8628115) ? (YogaValue) PatchProxy.accessDispatch(new Object[]{yogaEdge}, this, changeQuickRedirect, 8628115) : YogaTypeConverter.toMscValue(nativeNode.l(YogaTypeConverter.toYogaEdge(yogaEdge)));
    }

    /**
     * The native position type is converted back to the MSC enum through toMscPositionType.
     */
    @Override
    public final YogaPositionType o() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2996403) ? (YogaPositionType) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2996403) : YogaTypeConverter.toMscPositionType(nativeNode.m());
    }

    /**
     * The native value is converted back to the MSC YogaValue through toMscValue.
     */
    @Override
    public final YogaValue p() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15451275) ? (YogaValue) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15451275) : YogaTypeConverter.toMscValue(nativeNode.n());
    }

    /**
     * Returns the native boolean unchanged.
     */
    @Override
    public final boolean q() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2988173) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2988173)).booleanValue() : nativeNode.o();
    }

    /**
     * Does nothing unless the call is dispatched.
     */
    @Override
    public final void q0(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 2820763)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 2820763);
        }
    }

    /**
     * Returns false whenever the call is not dispatched, whatever the native node's state.
     */
    @Override
    public final boolean r() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9313441)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9313441)).booleanValue();
        }
        return false;
    }

    /**
     * Returns the native boolean unchanged.
     */
    @Override
    public final boolean s() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10245312) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10245312)).booleanValue() : nativeNode.p();
    }

    /**
     * Returns the native boolean unchanged.
     */
    @Override
    public final boolean t() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15374985) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15374985)).booleanValue() : nativeNode.q();
    }

    /**
     * Returns false whenever the call is not dispatched; nativeNode is never consulted.
     */
    @Override
    public final boolean u() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6947065)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6947065)).booleanValue();
        }
        return false;
    }

    /**
     * Answers from the wrapper's own flag, not from nativeNode, so it reflects only the last A0
     * call, or false if there was none.
     */
    @Override
    public final boolean v() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5976910) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5976910)).booleanValue() : hasNewLayout;
    }

    /**
     * Does nothing unless the call is dispatched; the integer is not forwarded.
     */
    @Override
    public final void v0(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 8892180)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 8892180);
        }
    }

    /**
     * Forwards to nativeNode.r; nothing changes on the Java side.
     */
    @Override
    public final void w() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15527557)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15527557);
        } else {
            nativeNode.r();
        }
    }

    /**
     * Removes and returns the child at index i from both the Java list and the native node,
     * undoing a().
     */
    @Override
    public final YogaNodeJNIBase x(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, 9024215)) {
            return (YogaNodeJNIBase) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, 9024215);
        }
        // Throws when no child was ever added, since only a() creates the list; a node whose list
        // exists but is now empty gets IndexOutOfBoundsException from remove instead.
        if (this.children == null) {
            throw new IllegalStateException("Trying to remove a child of a YogaNode that does not have children");
        }
        // The cast depends on a() inserting only wrappers. remove(i) shifts later children left,
        // so for children [A, B, C], x(1) returns B and leaves [A, C].
        RNYogaNodeWrapper yogaNode = (RNYogaNodeWrapper) this.children.remove(i);
        // Clearing parent lets the removed child be passed to a() again without tripping its
        // already-has-a-parent check.
        yogaNode.parent = null;
        // The same index is removed from the native node after the Java list, which keeps the two
        // child orders aligned.
        nativeNode.s(i);
        return yogaNode;
    }

    /**
     * Does nothing unless the call is dispatched.
     */
    @Override
    public final void z() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14526171)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14526171);
        }
    }

    /**
     * The MSC align value is converted with toYogaAlign and handed to nativeNode.t.
     */
    @Override
    public final void A(YogaAlign yogaAlign) {
        if (PatchProxy.isSupport(new Object[]{yogaAlign}, this, changeQuickRedirect, 8743136)) {
            PatchProxy.accessDispatch(new Object[]{yogaAlign}, this, changeQuickRedirect, 8743136);
        } else {
            nativeNode.t(YogaTypeConverter.toYogaAlign(yogaAlign));
        }
    }

    /**
     * Same conversion as A, but the result goes to nativeNode.u.
     */
    @Override
    public final void B(YogaAlign yogaAlign) {
        if (PatchProxy.isSupport(new Object[]{yogaAlign}, this, changeQuickRedirect, 7498628)) {
            PatchProxy.accessDispatch(new Object[]{yogaAlign}, this, changeQuickRedirect, 7498628);
        } else {
            nativeNode.u(YogaTypeConverter.toYogaAlign(yogaAlign));
        }
    }

    /**
     * Same conversion as A, but the result goes to nativeNode.v.
     */
    @Override
    public final void C(YogaAlign yogaAlign) {
        if (PatchProxy.isSupport(new Object[]{yogaAlign}, this, changeQuickRedirect, 13439922)) {
            PatchProxy.accessDispatch(new Object[]{yogaAlign}, this, changeQuickRedirect, 13439922);
        } else {
            nativeNode.v(YogaTypeConverter.toYogaAlign(yogaAlign));
        }
    }

    /**
     * Forwarded unchanged, so NaN or negative values reach the native node exactly as given.
     */
    @Override
    public final void D(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 98296)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 98296);
        } else {
            nativeNode.w(f);
        }
    }

    /**
     * Gives both this wrapper and the MSC baseline function to YogaTypeConverter, and the native
     * node receives whatever that call returns.
     */
    @Override
    public final void E(YogaBaselineFunction baselineFunction) {
        if (PatchProxy.isSupport(new Object[]{baselineFunction}, this, changeQuickRedirect, 1345601)) {
            PatchProxy.accessDispatch(new Object[]{baselineFunction}, this, changeQuickRedirect, 1345601);
        } else {
            nativeNode.x(YogaTypeConverter.toYogaBaselineFunction(this, baselineFunction));
        }
    }

    /**
     * The edge is converted with toYogaEdge; the float is passed as is.
     */
    @Override
    public final void F(YogaEdge yogaEdge, float f) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 7673772)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 7673772);
        } else {
            nativeNode.y(YogaTypeConverter.toYogaEdge(yogaEdge), f);
        }
    }

    /**
     * The display value is converted with toYogaDisplay before it reaches the native node.
     */
    @Override
    public final void H(YogaDisplay yogaDisplay) {
        if (PatchProxy.isSupport(new Object[]{yogaDisplay}, this, changeQuickRedirect, 3219540)) {
            PatchProxy.accessDispatch(new Object[]{yogaDisplay}, this, changeQuickRedirect, 3219540);
        } else {
            nativeNode.z(YogaTypeConverter.toYogaDisplay(yogaDisplay));
        }
    }

    /**
     * Forwarded unchanged to nativeNode.A; no range check here.
     */
    @Override
    public final void I(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 14181448)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 14181448);
        } else {
            nativeNode.A(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.B; no range check here.
     */
    @Override
    public final void J(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 3993126)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 3993126);
        } else {
            nativeNode.B(f);
        }
    }

    /**
     * No-argument call forwarded to nativeNode.C.
     */
    @Override
    public final void K() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9184118)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9184118);
        } else {
            nativeNode.C();
        }
    }

    /**
     * Forwarded unchanged to nativeNode.D.
     */
    @Override
    public final void L(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 3240687)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 3240687);
        } else {
            nativeNode.D(f);
        }
    }

    /**
     * The flex direction is converted with toYogaFlexDirection before forwarding.
     */
    @Override
    public final void M(YogaFlexDirection yogaFlexDirection) {
        if (PatchProxy.isSupport(new Object[]{yogaFlexDirection}, this, changeQuickRedirect, 8056423)) {
            PatchProxy.accessDispatch(new Object[]{yogaFlexDirection}, this, changeQuickRedirect, 8056423);
        } else {
            nativeNode.E(YogaTypeConverter.toYogaFlexDirection(yogaFlexDirection));
        }
    }

    /**
     * Forwarded unchanged to nativeNode.F.
     */
    @Override
    public final void N(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 16477393)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 16477393);
        } else {
            nativeNode.F(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.G.
     */
    @Override
    public final void O(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 939584)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 939584);
        } else {
            nativeNode.G(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.H.
     */
    @Override
    public final void P(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 3647822)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 3647822);
        } else {
            nativeNode.H(f);
        }
    }

    /**
     * No-argument call forwarded to nativeNode.I.
     */
    @Override
    public final void Q() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12288490)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12288490);
        } else {
            nativeNode.I();
        }
    }

    /**
     * Forwarded unchanged to nativeNode.J.
     */
    @Override
    public final void R(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 8522009)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 8522009);
        } else {
            nativeNode.J(f);
        }
    }

    /**
     * The justify value is converted with toYogaJustify before forwarding.
     */
    @Override
    public final void V(YogaJustify yogaJustify) {
        if (PatchProxy.isSupport(new Object[]{yogaJustify}, this, changeQuickRedirect, 16698683)) {
            PatchProxy.accessDispatch(new Object[]{yogaJustify}, this, changeQuickRedirect, 16698683);
        } else {
            nativeNode.K(YogaTypeConverter.toYogaJustify(yogaJustify));
        }
    }

    /**
     * The edge is converted with toYogaEdge; the float is passed through to nativeNode.L.
     */
    @Override
    public final void W(YogaEdge yogaEdge, float f) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 12613729)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 12613729);
        } else {
            nativeNode.L(YogaTypeConverter.toYogaEdge(yogaEdge), f);
        }
    }

    /**
     * Takes only an edge, converted with toYogaEdge, and passes no value to nativeNode.M.
     */
    @Override
    public final void X(YogaEdge yogaEdge) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge}, this, changeQuickRedirect, 14920094)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge}, this, changeQuickRedirect, 14920094);
        } else {
            nativeNode.M(YogaTypeConverter.toYogaEdge(yogaEdge));
        }
    }

    /**
     * The edge is converted with toYogaEdge; the float is passed through to nativeNode.N.
     */
    @Override
    public final void Y(YogaEdge yogaEdge, float f) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 10028993)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 10028993);
        } else {
            nativeNode.N(YogaTypeConverter.toYogaEdge(yogaEdge), f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.O.
     */
    @Override
    public final void Z(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 15184775)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 15184775);
        } else {
            nativeNode.O(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.P.
     */
    @Override
    public final void a0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 10527244)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 10527244);
        } else {
            nativeNode.P(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.Q.
     */
    @Override
    public final void b0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 9006628)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 9006628);
        } else {
            nativeNode.Q(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.R.
     */
    @Override
    public final void c0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 9236815)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 9236815);
        } else {
            nativeNode.R(f);
        }
    }

    /**
     * Like E, gives this wrapper and the MSC measure function to YogaTypeConverter, and the native
     * node stores the result.
     */
    @Override
    public final void d0(YogaMeasureFunction yogaMeasureFunction) {
        if (PatchProxy.isSupport(new Object[]{yogaMeasureFunction}, this, changeQuickRedirect, 2912241)) {
            PatchProxy.accessDispatch(new Object[]{yogaMeasureFunction}, this, changeQuickRedirect, 2912241);
        } else {
            nativeNode.S(YogaTypeConverter.toYogaMeasureFunction(this, yogaMeasureFunction));
        }
    }

    /**
     * Forwarded unchanged to nativeNode.T.
     */
    @Override
    public final void e0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 5084102)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 5084102);
        } else {
            nativeNode.T(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.U.
     */
    @Override
    public final void f0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 13716580)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 13716580);
        } else {
            nativeNode.U(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.V.
     */
    @Override
    public final void g0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 10268839)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 10268839);
        } else {
            nativeNode.V(f);
        }
    }

    /**
     * Forwarded unchanged to nativeNode.W.
     */
    @Override
    public final void h0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 15357302)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 15357302);
        } else {
            nativeNode.W(f);
        }
    }

    /**
     * The overflow value is converted with toYogaOverflow before forwarding.
     */
    @Override
    public final void i0(YogaOverflow yogaOverflow) {
        if (PatchProxy.isSupport(new Object[]{yogaOverflow}, this, changeQuickRedirect, 5907095)) {
            PatchProxy.accessDispatch(new Object[]{yogaOverflow}, this, changeQuickRedirect, 5907095);
        } else {
            nativeNode.X(YogaTypeConverter.toYogaOverflow(yogaOverflow));
        }
    }

    /**
     * The edge is converted with toYogaEdge; the float is passed through to nativeNode.Y.
     */
    @Override
    public final void j0(YogaEdge yogaEdge, float f) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 10289822)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 10289822);
        } else {
            nativeNode.Y(YogaTypeConverter.toYogaEdge(yogaEdge), f);
        }
    }

    /**
     * The edge is converted with toYogaEdge; the float is passed through to nativeNode.Z.
     */
    @Override
    public final void k0(YogaEdge yogaEdge, float f) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 3995448)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 3995448);
        } else {
            nativeNode.Z(YogaTypeConverter.toYogaEdge(yogaEdge), f);
        }
    }

    /**
     * The edge is converted with toYogaEdge; the float is passed through to nativeNode.a0.
     */
    @Override
    public final void l0(YogaEdge yogaEdge, float f) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 6854280)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 6854280);
        } else {
            nativeNode.a0(YogaTypeConverter.toYogaEdge(yogaEdge), f);
        }
    }

    /**
     * The edge is converted with toYogaEdge; the float is passed through to nativeNode.b0.
     */
    @Override
    public final void m0(YogaEdge yogaEdge, float f) {
        if (PatchProxy.isSupport(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 4324717)) {
            PatchProxy.accessDispatch(new Object[]{yogaEdge, new Float(f)}, this, changeQuickRedirect, 4324717);
        } else {
            nativeNode.b0(YogaTypeConverter.toYogaEdge(yogaEdge), f);
        }
    }

    /**
     * The position type is converted with toYogaPositionType before forwarding.
     */
    @Override
    public final void n0(YogaPositionType yogaPositionType) {
        if (PatchProxy.isSupport(new Object[]{yogaPositionType}, this, changeQuickRedirect, 7971217)) {
            PatchProxy.accessDispatch(new Object[]{yogaPositionType}, this, changeQuickRedirect, 7971217);
        } else {
            nativeNode.c0(YogaTypeConverter.toYogaPositionType(yogaPositionType));
        }
    }

    /**
     * Takes an int and four strings, but none of them are used unless the call is dispatched.
     */
    @Override
    public final void o0(int i, String str, String str2, String str3, String str4) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, str2, str3, str4}, this, changeQuickRedirect, 357114)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, str2, str3, str4}, this, changeQuickRedirect, 357114);
        }
    }

    /**
     * Empty body with no dispatch check, so calling it never has any effect.
     */
    @Override
    public final void p0(int i) {
    }

    /**
     * Forwarded unchanged to nativeNode.d0.
     */
    @Override
    public final void r0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 13233488)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 13233488);
        } else {
            nativeNode.d0(f);
        }
    }

    /**
     * No-argument call forwarded to nativeNode.e0.
     */
    @Override
    public final void s0() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10925124)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10925124);
        } else {
            nativeNode.e0();
        }
    }

    /**
     * Forwarded unchanged to nativeNode.f0.
     */
    @Override
    public final void t0(float f) {
        if (PatchProxy.isSupport(new Object[]{new Float(f)}, this, changeQuickRedirect, 15855529)) {
            PatchProxy.accessDispatch(new Object[]{new Float(f)}, this, changeQuickRedirect, 15855529);
        } else {
            nativeNode.f0(f);
        }
    }

    /**
     * The wrap value is converted with toYogaWrap before forwarding.
     */
    @Override
    public final void u0(YogaWrap yogaWrap) {
        if (PatchProxy.isSupport(new Object[]{yogaWrap}, this, changeQuickRedirect, 7596895)) {
            PatchProxy.accessDispatch(new Object[]{yogaWrap}, this, changeQuickRedirect, 7596895);
        } else {
            nativeNode.g0(YogaTypeConverter.toYogaWrap(yogaWrap));
        }
    }

    /**
     * Replaces any earlier context object, null included; there is no dispatch check, so the
     * assignment always runs.
     */
    @Override
    public final void z0(Object obj) {
        this.contextData = obj;
    }

    /**
     * Returns whatever z0 last stored, or null if z0 has not been called.
     */
    @Override
    @Nullable
    public final Object x0() {
        return this.contextData;
    }
}
