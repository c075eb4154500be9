/*
 * Moves a PositionedObject in a straight line from its position at construction to the
 * TranslateAnimation's target. The constructor hands both to BaseAnimator, then sets that start
 * and the target as object values interpolated by LatLngEvaluator. updatePosition reads each
 * interpolated LatLng and writes it back to the object.
 */
package com.sankuai.meituan.mapsdk.api.model.animation;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.core.interfaces.PositionedObject;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.sankuai.meituan.mapsdk.maps.model.animation.Animation;
import com.sankuai.meituan.mapsdk.maps.model.animation.TranslateAnimation;

/**
 * 移动动画. 对属性 position 的按比例设置
 */
public final class TranslateAnimator extends BaseAnimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(382767381633053678L);
    }

    public TranslateAnimator(PositionedObject positionedObject, Animation animation) {
        super(positionedObject, animation);
        Object[] args = {positionedObject, animation};
        ChangeQuickRedirect redirect = TranslateAnimator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7082070)) {
            PatchProxy.accessDispatch(args, this, redirect, 7082070);
            return;
        }
        // The start is read once here, so moving the object after construction does not change
        // where the animation begins; the animation must be a TranslateAnimation or the cast
        // throws ClassCastException.
        setObjectValues(positionedObject.getPosition(), ((TranslateAnimation)animation).getTarget());
        setEvaluator(new LatLngEvaluator());
    }

    @Override
    public final void updatePosition(final ValueAnimator animation) {
        Object[] args = {animation};
        ChangeQuickRedirect redirect = TranslateAnimator.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 5348670)) {
            PatchProxy.accessDispatch(args, this, redirect, 5348670);
            return;
        }
        LatLng point = (LatLng) animation.getAnimatedValue();
        positionedObject.setPosition(point);
    }

    public static final class LatLngEvaluator implements TypeEvaluator {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Object evaluate(final float fraction, final Object startValue,
                                     final Object endValue) {
            LatLng startLatLng = (LatLng) startValue;
            LatLng endLatLng = (LatLng) endValue;
            Object[] args = {new Float(fraction), startLatLng, endLatLng};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13893279)) {
                return (LatLng) PatchProxy.accessDispatch(args, this, redirect, 13893279);
            }
            // Latitude and longitude are interpolated separately and linearly: start (30.0, 120.0)
            // and end (31.0, 122.0) at fraction 0.5 give (30.5, 121.0); a fraction outside 0 to 1
            // extrapolates past the ends.
            return new LatLng(startLatLng.latitude + fraction
                    * (endLatLng.latitude - startLatLng.latitude), startLatLng.longitude + fraction
                    * (endLatLng.longitude - startLatLng.longitude));
        }
    }
}
