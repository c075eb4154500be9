/*
 * Maps each ReactViewBackgroundDrawable.BorderStyle ordinal to a case number (SOLID 1, DASHED 2,
 * DOTTED 3) so a switch can branch on plain ints. Any ordinal not set here stays 0.
 */
package com.meituan.msc.views.view;

public final class ReactViewBorderStyleSwitchMap {
    public static final int[] $SwitchMap$com$meituan$msc$views$view$ReactViewBackgroundDrawable$BorderStyle = new int[ReactViewBackgroundDrawable.BorderStyle.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
        // only for that entry while the others are still filled.
        try {
            $SwitchMap$com$meituan$msc$views$view$ReactViewBackgroundDrawable$BorderStyle[ReactViewBackgroundDrawable.BorderStyle.SOLID.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$meituan$msc$views$view$ReactViewBackgroundDrawable$BorderStyle[ReactViewBackgroundDrawable.BorderStyle.DASHED.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$com$meituan$msc$views$view$ReactViewBackgroundDrawable$BorderStyle[ReactViewBackgroundDrawable.BorderStyle.DOTTED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
