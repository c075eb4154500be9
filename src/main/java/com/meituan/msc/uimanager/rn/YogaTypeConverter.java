/*
 * Translates layout enums and values between the Yoga library's types and a parallel set of msc
 * yoga types, with one static method per type and direction. The toMsc methods turn library values
 * (direction, measure mode, position type, value with unit) into msc ones, and the toYoga methods
 * turn msc style enums into library ones. Each one maps constant to constant by name in a switch
 * and throws IllegalArgumentException for any constant it does not list. The two callback adapters
 * wrap an msc measure or baseline function in a library callback. Every public method first asks
 * PatchProxy whether to dispatch the call elsewhere, and if so returns that result instead of
 * running its body.
 */
package com.meituan.msc.uimanager.rn;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaBaselineFunction;
import com.facebook.yoga.YogaDisplay;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaMeasureFunction;
import com.facebook.yoga.YogaNode;
import com.facebook.yoga.YogaOverflow;
import com.facebook.yoga.YogaUnit;
import com.facebook.yoga.YogaWrap;
import com.meituan.android.msc.yoga.YogaDirection;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaPositionType;
import com.meituan.android.msc.yoga.YogaValue;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.text.MPTextShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holds only static methods plus the one static field that PatchProxy consults; no instance or
 * conversion state is kept, so calls may come in any order.
 */
public final class YogaTypeConverter {
    /**
     * Read by every method in this class; each method copies it into a local first, so its
     * isSupport check and accessDispatch call both see the same reference.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, before any converter can be called; the id is passed
        // on as given.
        PaladinReporter.reportId(4697859766386948415L);
    }

    public static YogaDirection toMscDirection(com.facebook.yoga.YogaDirection direction) {
        // The arguments go into an array because that is the form PatchProxy's check and dispatch
        // take; the same array is forwarded unchanged if dispatch happens.
        Object[] objArr = {direction};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        // When isSupport returns true, the switch below is skipped and accessDispatch's result is
        // cast to this method's return type.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2482454)) {
            return (YogaDirection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2482454);
        }
        // Switching on a null enum reference throws NullPointerException before any case is tried,
        // so null input never reaches the default branch.
        switch (direction) {
            case INHERIT:
                return YogaDirection.INHERIT;
            case LTR:
                return YogaDirection.LTR;
            case RTL:
                return YogaDirection.RTL;
            default:
                // Reached only if the library enum holds a constant not listed above; such a
                // constant must be added here or the conversion fails at runtime.
                throw new IllegalArgumentException("Unknown enum value: " + direction);
        }
    }

    /**
     * Called by the measure wrapper below for both the width and height modes on every
     * measurement, so a failure here surfaces during layout rather than when the wrapper is built.
     */
    public static YogaMeasureMode toMscMeasureMode(com.facebook.yoga.YogaMeasureMode mode) {
        Object[] objArr = {mode};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11785680)) {
            return (YogaMeasureMode) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11785680);
        }
        switch (mode) {
            case UNDEFINED:
                return YogaMeasureMode.UNDEFINED;
            case EXACTLY:
                return YogaMeasureMode.EXACTLY;
            case AT_MOST:
                return YogaMeasureMode.AT_MOST;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + mode);
        }
    }

    /**
     * Mirror of toYogaPositionType further down, so converting RELATIVE or ABSOLUTE one way and
     * then back returns the same constant.
     */
    public static YogaPositionType toMscPositionType(com.facebook.yoga.YogaPositionType type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3869349)) {
            return (YogaPositionType) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3869349);
        }
        switch (type) {
            case RELATIVE:
                return YogaPositionType.RELATIVE;
            case ABSOLUTE:
                return YogaPositionType.ABSOLUTE;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + type);
        }
    }

    /**
     * Builds a new msc value from the library value's numeric field and its converted unit; for
     * example 50 with PERCENT becomes a new value of 50 with the msc PERCENT unit. A null argument
     * throws NullPointerException on the field access.
     */
    public static YogaValue toMscValue(com.facebook.yoga.YogaValue yogaValue) {
        Object[] objArr = {yogaValue};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11763830)) {
            return (YogaValue) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11763830);
        }
        return new YogaValue(yogaValue.value, toMscUnit(yogaValue.unit));
    }

    /**
     * Private because its only caller here is toMscValue; it covers four units, and AUTO and
     * UNDEFINED carry over like the others.
     */
    private static com.meituan.android.msc.yoga.YogaUnit toMscUnit(YogaUnit unit) {
        Object[] objArr = {unit};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3062040)) {
            return (com.meituan.android.msc.yoga.YogaUnit) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3062040);
        }
        switch (unit) {
            case UNDEFINED:
                return com.meituan.android.msc.yoga.YogaUnit.UNDEFINED;
            case POINT:
                return com.meituan.android.msc.yoga.YogaUnit.POINT;
            case PERCENT:
                return com.meituan.android.msc.yoga.YogaUnit.PERCENT;
            case AUTO:
                return com.meituan.android.msc.yoga.YogaUnit.AUTO;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + unit);
        }
    }

    /**
     * Maps eight alignment constants by name; the same method serves any align property, since
     * nothing here depends on which property is being set.
     */
    public static YogaAlign toYogaAlign(com.meituan.android.msc.yoga.YogaAlign align) {
        Object[] objArr = {align};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1241433)) {
            return (YogaAlign) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1241433);
        }
        switch (align) {
            case AUTO:
                return YogaAlign.AUTO;
            case FLEX_START:
                return YogaAlign.FLEX_START;
            case CENTER:
                return YogaAlign.CENTER;
            case FLEX_END:
                return YogaAlign.FLEX_END;
            case STRETCH:
                return YogaAlign.STRETCH;
            case BASELINE:
                return YogaAlign.BASELINE;
            case SPACE_BETWEEN:
                return YogaAlign.SPACE_BETWEEN;
            case SPACE_AROUND:
                return YogaAlign.SPACE_AROUND;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + align);
        }
    }

    /**
     * Only FLEX and NONE are mapped, so any other display constant in the msc enum throws.
     */
    public static YogaDisplay toYogaDisplay(com.meituan.android.msc.yoga.YogaDisplay display) {
        Object[] objArr = {display};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14225991)) {
            return (YogaDisplay) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14225991);
        }
        switch (display) {
            case FLEX:
                return YogaDisplay.FLEX;
            case NONE:
                return YogaDisplay.NONE;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + display);
        }
    }

    /**
     * Covers nine edges: the four physical sides, START and END, and the HORIZONTAL, VERTICAL and
     * ALL shorthands; each maps to the library constant with the same name.
     */
    public static YogaEdge toYogaEdge(com.meituan.android.msc.yoga.YogaEdge edge) {
        Object[] objArr = {edge};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16150737)) {
            return (YogaEdge) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16150737);
        }
        switch (edge) {
            case LEFT:
                return YogaEdge.LEFT;
            case TOP:
                return YogaEdge.TOP;
            case RIGHT:
                return YogaEdge.RIGHT;
            case BOTTOM:
                return YogaEdge.BOTTOM;
            case START:
                return YogaEdge.START;
            case END:
                return YogaEdge.END;
            case HORIZONTAL:
                return YogaEdge.HORIZONTAL;
            case VERTICAL:
                return YogaEdge.VERTICAL;
            case ALL:
                return YogaEdge.ALL;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + edge);
        }
    }

    /**
     * Maps the four main-axis directions by name, with the reversed variants kept distinct from
     * the plain ones.
     */
    public static YogaFlexDirection toYogaFlexDirection(com.meituan.android.msc.yoga.YogaFlexDirection direction) {
        Object[] objArr = {direction};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14659750)) {
            return (YogaFlexDirection) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14659750);
        }
        switch (direction) {
            case COLUMN:
                return YogaFlexDirection.COLUMN;
            case COLUMN_REVERSE:
                return YogaFlexDirection.COLUMN_REVERSE;
            case ROW:
                return YogaFlexDirection.ROW;
            case ROW_REVERSE:
                return YogaFlexDirection.ROW_REVERSE;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + direction);
        }
    }

    /**
     * Six justify constants are mapped, including SPACE_EVENLY, which toYogaAlign has no case for.
     */
    public static YogaJustify toYogaJustify(com.meituan.android.msc.yoga.YogaJustify justify) {
        Object[] objArr = {justify};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 56552)) {
            return (YogaJustify) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 56552);
        }
        switch (justify) {
            case FLEX_START:
                return YogaJustify.FLEX_START;
            case CENTER:
                return YogaJustify.CENTER;
            case FLEX_END:
                return YogaJustify.FLEX_END;
            case SPACE_BETWEEN:
                return YogaJustify.SPACE_BETWEEN;
            case SPACE_AROUND:
                return YogaJustify.SPACE_AROUND;
            case SPACE_EVENLY:
                return YogaJustify.SPACE_EVENLY;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + justify);
        }
    }

    /**
     * Maps VISIBLE, HIDDEN and SCROLL by name; any other constant throws.
     */
    public static YogaOverflow toYogaOverflow(com.meituan.android.msc.yoga.YogaOverflow overflow) {
        Object[] objArr = {overflow};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8812945)) {
            return (YogaOverflow) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8812945);
        }
        switch (overflow) {
            case VISIBLE:
                return YogaOverflow.VISIBLE;
            case HIDDEN:
                return YogaOverflow.HIDDEN;
            case SCROLL:
                return YogaOverflow.SCROLL;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + overflow);
        }
    }

    /**
     * Reverse of toMscPositionType: takes the msc type and returns the library type.
     */
    public static com.facebook.yoga.YogaPositionType toYogaPositionType(YogaPositionType type) {
        Object[] objArr = {type};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8455147)) {
            return (com.facebook.yoga.YogaPositionType) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8455147);
        }
        switch (type) {
            case RELATIVE:
                return com.facebook.yoga.YogaPositionType.RELATIVE;
            case ABSOLUTE:
                return com.facebook.yoga.YogaPositionType.ABSOLUTE;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + type);
        }
    }

    /**
     * Maps NO_WRAP, WRAP and WRAP_REVERSE by name.
     */
    public static YogaWrap toYogaWrap(com.meituan.android.msc.yoga.YogaWrap wrap) {
        Object[] objArr = {wrap};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9921546)) {
            return (YogaWrap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9921546);
        }
        switch (wrap) {
            case NO_WRAP:
                return YogaWrap.NO_WRAP;
            case WRAP:
                return YogaWrap.WRAP;
            case WRAP_REVERSE:
                return YogaWrap.WRAP_REVERSE;
            default:
                throw new IllegalArgumentException("Unknown enum value: " + wrap);
        }
    }

    public static YogaBaselineFunction toYogaBaselineFunction(final com.meituan.android.msc.yoga.YogaNode node, final com.meituan.android.msc.yoga.YogaBaselineFunction baselineFunction) {
        Object[] objArr = {node, baselineFunction};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2549370)) {
            return (YogaBaselineFunction) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2549370);
        }
        // A null function yields a null callback, so a caller can pass the result straight to the
        // library to mean that no baseline function is set.
        if (baselineFunction == null) {
            return null;
        }
        // The returned callback holds the msc function and ignores both the library node and the
        // height it is given.
        return new YogaBaselineFunction() {
            @Override
            public final float baseline(YogaNode yogaNode, float width, float height) {
                // The cast requires the msc function to be an
                // MPTextShadowNode.TextBaselineFunction. Any other implementation throws
                // ClassCastException when layout first asks for a baseline, not when the wrapper
                // is built. Only the width is forwarded.
                return ((MPTextShadowNode.TextBaselineFunction) baselineFunction).baseline(width);
            }
        };
    }

    public static YogaMeasureFunction toYogaMeasureFunction(final com.meituan.android.msc.yoga.YogaNode node, final com.meituan.android.msc.yoga.YogaMeasureFunction measureFunction) {
        Object[] objArr = {node, measureFunction};
        ChangeQuickRedirect changeQuickRedirect = YogaTypeConverter.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9459372)) {
            return (YogaMeasureFunction) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9459372);
        }
        // As with the baseline adapter, a null msc function gives a null callback rather than a
        // wrapper that would fail when called.
        if (measureFunction == null) {
            return null;
        }
        // The callback converts the library measure modes on each call, so the msc function always
        // sees msc enum constants; it ignores the library node.
        return new YogaMeasureFunction() {
            @Override
            public final long measure(YogaNode yogaNode, float width, com.facebook.yoga.YogaMeasureMode widthMode, float height, com.facebook.yoga.YogaMeasureMode heightMode) {
                // For example, an AT_MOST width mode becomes the msc AT_MOST and is passed on
                // together with the unchanged width.
                YogaMeasureMode mscWidthMode = toMscMeasureMode(widthMode);
                // heightMode is converted but not passed on to the wrapped function
                toMscMeasureMode(heightMode);
                // The long from the msc function is returned as is, so it must already be in the
                // form the library's measure callback expects.
                return measureFunction.measure(width, mscWidthMode);
            }
        };
    }

}
