/*
 * Holds one Yoga length as a float plus a YogaUnit and gives it value semantics. equals and
 * hashCode let it be compared or used as a key, and toString gives a CSS-like text form. The
 * int-unit constructor turns the unit code into a YogaUnit with YogaUnit.fromInt and delegates to
 * the float/unit constructor.
 */
package com.meituan.android.msc.yoga;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class YogaValue {
    public static ChangeQuickRedirect changeQuickRedirect;
    public float value;
    public YogaUnit unit;

    static {
        PaladinReporter.reportId(-7206799875334751093L);
        new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
        new YogaValue(0.0f, YogaUnit.POINT);
        new YogaValue(Float.NaN, YogaUnit.AUTO);
    }

    public YogaValue(float value, YogaUnit unit) {
        Object[] objArr = {new Float(value), unit};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1819111)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1819111);
        } else {
            this.value = value;
            this.unit = unit;
        }
    }


    public YogaValue(float value, int unitValue) {
        // By this point the delegated constructor has already set value and unit, so a redirect
        // here runs in addition to that setup rather than in place of it.
        this(value, YogaUnit.fromInt(unitValue));
        Object[] objArr = {new Float(value), new Integer(unitValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8812145)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8812145);
        }
    }


    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3964312)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3964312)).booleanValue();
        }
        if (!(obj instanceof YogaValue)) {
            return false;
        }
        YogaValue yogaValue = (YogaValue) obj;
        // Units must match first, so a POINT 5 and a PERCENT 5 are not equal.
        if (this.unit != yogaValue.unit) {
            return false;
        }
        YogaUnit yogaUnit = this.unit;
        // Two UNDEFINED or two AUTO values are equal whatever their floats, so AUTO with NaN
        // equals AUTO with 3. POINT and PERCENT use Float.compare, under which NaN equals NaN but
        // 0.0f and -0.0f differ.
        return (yogaUnit == YogaUnit.UNDEFINED || yogaUnit == YogaUnit.AUTO || Float.compare(this.value, yogaValue.value) == 0) ? true : false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14772880)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14772880)).intValue();
        }
        // Adds the unit's int code to the raw bit pattern of the float.
        return this.unit.intValue() + Float.floatToIntBits(this.value);
    }

    @Override // java.lang.Object
    public final String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14453258)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14453258);
        }
        switch (this.unit) {
            case UNDEFINED:
                return "undefined";
            case POINT:
                // For example, a POINT of 12.5 prints as "12.5", while a PERCENT of 50 prints as
                // "50.0%" because the float is concatenated with the sign.
                return Float.toString(this.value);
            case PERCENT:
                return this.value + "%";
            case AUTO:
                return "auto";
            default:
                // Reached for any unit other than the four handled above.
                throw new IllegalStateException();
        }
    }
}
