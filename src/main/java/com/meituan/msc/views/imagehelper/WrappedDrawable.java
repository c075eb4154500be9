/*
 * Wraps a PicassoDrawable so that it reports one fixed intrinsic size while passing drawing,
 * bounds, filtering, scheduling and animation calls on to the inner drawable. WrappedConstantState
 * pairs the inner drawable's ConstantState with that size. Its newDrawable builds a new
 * WrappedDrawable, whose constructor asks the inner state for a fresh inner drawable, so clones
 * keep the size. Every forwarding method except mutate checks the inner drawable for null and
 * falls back to a default value. Every method first asks PatchProxy whether the static redirect
 * handles it, and if so returns that result instead of running its own body.
 */
package com.meituan.msc.views.imagehelper;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.PicassoDrawable;

/**
 * constantState and drawable are public and mutable, and mutate replaces both, so code that cached
 * either field before mutate can hold a reference this instance no longer uses.
 */
public final class WrappedDrawable extends PicassoDrawable {

    static {
        // Runs once, when the class is initialised, and passes this class's fixed numeric id to
        // PaladinReporter.
        PaladinReporter.reportId(-6250534070095569612L);
    }
    /**
     * One redirect is shared by all instances. Each method passes it to PatchProxy.isSupport and
     * skips its own body only when that call reports support.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned as is by getConstantState and swapped for a private copy on the first successful
     * mutate.
     */
    public WrappedConstantState constantState;
    /**
     * Receives the forwarded calls. The null checks in the methods below decide what the wrapper
     * reports when it is null.
     */
    public PicassoDrawable drawable;
    /**
     * Makes the inner mutate and the state copy in mutate happen at most once per instance.
     */
    public boolean mutated;

    /**
     * An inner drawable passed in wins. Otherwise one is built from state.wrappedState, with
     * resources when they are given, so state must be non-null in that case. The cast needs the
     * inner state to produce a PicassoDrawable, or a ClassCastException is thrown.
     */
    public WrappedDrawable(WrappedConstantState state, PicassoDrawable drawable, Resources resources) {
        Object[] objArr = {state, drawable, resources};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch handles construction, the return below leaves both fields unassigned by this
        // body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7693325)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7693325);
            return;
        }
        this.constantState = state;
        if (drawable == null) {
            if (resources != null) {
                this.drawable = (PicassoDrawable) state.wrappedState.newDrawable(resources);
            } else {
                this.drawable = (PicassoDrawable) state.wrappedState.newDrawable();
            }
        } else {
            this.drawable = drawable;
        }
    }

    /**
     * drawable must be non-null because its getConstantState is read at once. Example: new
     * WrappedDrawable(d, 48) keeps d as the inner drawable and reports 48 for both intrinsic
     * dimensions, whatever d's own size is.
     */
    public WrappedDrawable(PicassoDrawable drawable, int i) {
        this(new WrappedConstantState(drawable.getConstantState(), i), drawable, null);
        // Java requires this(...) to come first, so the fields are already set when this patch
        // check runs. No return is needed because nothing follows the dispatch.
        Object[] objArr = {drawable, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15576039)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15576039);
        }
    }

    @Override
    public final void clearColorFilter() {
        // Same pattern as every method below: a supported patch takes the call and the body is
        // skipped. Otherwise the call goes to the inner drawable, if there is one.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 9276254)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 9276254);
            return;
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.clearColorFilter();
        }
    }

    @Override
    public final ConstantState getConstantState() {
        // Returns the wrapper's state, not the inner one, so anything that clones this drawable
        // through its ConstantState gets a WrappedDrawable with the same size.
        return this.constantState;
    }

    @Override
    public final int getChangingConfigurations() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 964455)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 964455)).intValue();
        }
        // Reports the inner drawable's configuration mask, or 0 without one.
        // WrappedConstantState.getChangingConfigurations always reports 0.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getChangingConfigurations();
        }
        return 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        Object[] objArr = {canvas};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4518902)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4518902);
            return;
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.draw(canvas);
        }
    }

    @Override
    @TargetApi(19)
    public final int getAlpha() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 5614106)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 5614106)).intValue();
        }
        // With no inner drawable, 255 is reported, the top of Drawable's 0 to 255 alpha range.
        // TargetApi(19) matches the API level where Drawable.getAlpha became public.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getAlpha();
        }
        return 255;
    }

    @Override
    @TargetApi(11)
    public final Drawable.Callback getCallback() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 16719431)) {
            return (Drawable.Callback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 16719431);
        }
        // Returns the inner drawable's callback, not one stored on this wrapper, so code that asks
        // the wrapper for its callback sees the inner one.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getCallback();
        }
        return null;
    }

    @Override
    public final Drawable getCurrent() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15346368)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15346368);
        }
        // Reports the inner drawable's current frame rather than this wrapper, and null when there
        // is no inner drawable.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getCurrent();
        }
        return null;
    }

    // Both intrinsic dimensions report the fixed size kept in the constant state.
    @Override
    public final int getIntrinsicHeight() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7348506)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7348506)).intValue();
        }
        return this.constantState.size;
    }

    @Override
    public final int getIntrinsicWidth() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 5673047)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 5673047)).intValue();
        }
        return this.constantState.size;
    }

    @Override
    public final int getMinimumHeight() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 121890)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 121890)).intValue();
        }
        // Minimum sizes come from the inner drawable, not from the fixed size. A wrapper built
        // with size 48 can report a 48 intrinsic height but a minimum height of 0.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getMinimumHeight();
        }
        return 0;
    }

    @Override
    public final int getMinimumWidth() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 7750575)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 7750575)).intValue();
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getMinimumWidth();
        }
        return 0;
    }

    @Override
    public final int getOpacity() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 12791329)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 12791329)).intValue();
        }
        // 0 is PixelFormat.UNKNOWN, reported when there is no inner drawable to ask.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getOpacity();
        }
        return 0;
    }

    @Override
    public final boolean getPadding(Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3468220)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3468220)).booleanValue();
        }
        // With no inner drawable, rect is left untouched and false tells the caller that there is
        // no padding.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.getPadding(rect);
        }
        return false;
    }

    @Override
    public final void invalidateSelf() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 15508286)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 15508286);
            return;
        }
        // The inherited handling runs first, then the inner drawable is invalidated too, so both
        // sides see the request.
        super.invalidateSelf();
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.invalidateSelf();
        }
    }

    @Override
    public final boolean isAnimated() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1771261)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1771261)).booleanValue();
        }
        // isAnimated, setLoopCount and isRunning only pass animation state through. Without an
        // inner drawable, queries report false and setLoopCount does nothing.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.isAnimated();
        }
        return false;
    }

    @Override
    public final void setLoopCount(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15464320)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15464320);
            return;
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setLoopCount(i);
        }
    }

    @Override
    public final boolean isRunning() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 6449100)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 6449100)).booleanValue();
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.isRunning();
        }
        return false;
    }

    @Override
    public final Drawable mutate() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 1533402)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 1533402);
        }
        // The short-circuit means super.mutate is called only until mutated is set. Work happens
        // only when super.mutate returns this, per Drawable's contract. The inner drawable must be
        // non-null here because it is used with no check.
        if (!this.mutated && super.mutate() == this) {
            // The inner drawable's mutate result replaces the field, because mutate may return a
            // different object and later calls must reach that one.
            this.drawable = (PicassoDrawable) this.drawable.mutate();
            WrappedConstantState state = this.constantState;
            // The copy shares the same wrappedState reference but has its own size field, so a
            // change to size on this instance no longer reaches other wrappers made from the old
            // state.
            WrappedConstantState copy = new WrappedConstantState(state.wrappedState, state.size);
            Object[] objArr = {state};
            ChangeQuickRedirect stateRedirect = WrappedConstantState.changeQuickRedirect;
            // Offers the copy step to PatchProxy through WrappedConstantState's redirect, with the
            // old state as the argument. Unlike the other hooks, its result is ignored and the
            // copy is installed either way.
            if (PatchProxy.isSupport(objArr, copy, stateRedirect, 979748)) {
                PatchProxy.accessDispatch(objArr, copy, stateRedirect, 979748);
            }
            this.constantState = copy;
            // Set last, so an exception above leaves the flag false and a later call tries again.
            this.mutated = true;
        }
        return this;
    }

    @Override
    public final void scheduleSelf(Runnable runnable, long j) {
        Object[] objArr = {runnable, Long.valueOf(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11342684)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11342684);
            return;
        }
        // The inherited scheduling runs and the inner drawable gets the same runnable and time.
        // unscheduleSelf below mirrors this so both sides cancel it.
        super.scheduleSelf(runnable, j);
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.scheduleSelf(runnable, j);
        }
    }

    @Override
    public final void setAlpha(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6291377)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6291377);
            return;
        }
        // Only the inner drawable's alpha changes, so getAlpha, which also reads the inner
        // drawable, stays consistent with this call.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setAlpha(i);
        }
    }

    @Override
    public final void setBounds(int i, int i2, int i3, int i4) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1614485)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1614485);
            return;
        }
        // Super goes first so the wrapper's own bounds match, then the inner drawable gets the
        // same left, top, right and bottom. setBounds(0, 0, 48, 48) gives both a 48 by 48
        // rectangle.
        super.setBounds(i, i2, i3, i4);
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setBounds(i, i2, i3, i4);
        }
    }

    @Override
    public final void setChangingConfigurations(int i) {
        Object[] objArr = {Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7870386)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7870386);
            return;
        }
        // Only the inner drawable stores the mask, which getChangingConfigurations then reads
        // back.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setChangingConfigurations(i);
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        Object[] objArr = {colorFilter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12473990)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12473990);
            return;
        }
        // Both setColorFilter overloads and clearColorFilter act only on the inner drawable, which
        // is the one that draws.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public final void setColorFilter(int i, PorterDuff.Mode mode) {
        Object[] objArr = {Integer.valueOf(i), mode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8453137)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8453137);
            return;
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setColorFilter(i, mode);
        }
    }

    @Override
    public final void setDither(boolean z) {
        // The boolean is packed as a Byte, 1 for true and 0 for false, in the argument array given
        // to PatchProxy. setFilterBitmap and setVisible do the same.
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13576833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13576833);
            return;
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setDither(z);
        }
    }

    @Override
    public final void setFilterBitmap(boolean z) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15637315)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15637315);
            return;
        }
        // Bitmap filtering is forwarded only. Without an inner drawable the call has no effect.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setFilterBitmap(z);
        }
    }

    @Override
    public final void setBounds(Rect rect) {
        Object[] objArr = {rect};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8729264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8729264);
            return;
        }
        // Rect overload of setBounds, with the same order: super first, then the inner drawable.
        super.setBounds(rect);
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.setBounds(rect);
        }
    }

    @Override
    public final boolean setVisible(boolean z, boolean z2) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : 0), Byte.valueOf(z2 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1627298)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1627298)).booleanValue();
        }
        // Returns whether the inner drawable's visibility changed. Without one, true is returned.
        // The inherited visibility state is not updated by this body.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            return picassoDrawable.setVisible(z, z2);
        }
        return true;
    }

    @Override
    public final void start() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 16170062)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 16170062);
            return;
        }
        // start and stop only reach the inner drawable and do nothing without one.
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.start();
        }
    }

    @Override
    public final void stop() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 504707)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 504707);
            return;
        }
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.stop();
        }
    }

    @Override
    public final void unscheduleSelf(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16308465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16308465);
            return;
        }
        // Cancels the runnable on the inherited side and on the inner drawable, matching the two
        // places scheduleSelf registered it.
        super.unscheduleSelf(runnable);
        PicassoDrawable picassoDrawable = this.drawable;
        if (picassoDrawable != null) {
            picassoDrawable.unscheduleSelf(runnable);
        }
    }

    /**
     * Shared by every WrappedDrawable built from it until one of them calls mutate and gets its
     * own copy.
     */
    public static final class WrappedConstantState extends Drawable.ConstantState {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Reported by getIntrinsicWidth and getIntrinsicHeight of every wrapper that holds this
         * state.
         */
        public int size;
        /**
         * Source of new inner drawables in the WrappedDrawable constructor. It must produce
         * PicassoDrawable instances.
         */
        public Drawable.ConstantState wrappedState;

        public WrappedConstantState(Drawable.ConstantState constantState, int i) {
            Object[] objArr = {constantState, Integer.valueOf(i)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1591695)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1591695);
                return;
            }
            this.wrappedState = constantState;
            this.size = i;
        }

        @Override
        public final int getChangingConfigurations() {
            // Always 0, whatever the inner state reports.
            return 0;
        }

        @Override
        public final Drawable newDrawable() {
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, 10276369)) {
                return (Drawable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, 10276369);
            }
            // Passes null resources, which sends the constructor down the path that calls
            // wrappedState.newDrawable() without resources.
            return newDrawable(null);
        }

        @Override
        public final Drawable newDrawable(Resources resources) {
            Object[] objArr = {resources};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4783197)) {
                return (Drawable) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4783197);
            }
            // Passing null for the inner drawable makes the constructor build a fresh one from
            // wrappedState. Each call returns a new wrapper that holds this same state object.
            return new WrappedDrawable(this, null, resources);
        }
    }
}
