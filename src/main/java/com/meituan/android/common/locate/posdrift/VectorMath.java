/*
 * Static helpers for three-component float vectors, used to find a mean direction and its length;
 * each one reads only indices 0 to 2 of every array.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 向量处理
 */
public final class VectorMath {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3441937564751282970L);
    }

    public static double norm(float[] vector) {
        Object[] objArr = {vector, 3};
        ChangeQuickRedirect changeQuickRedirect = VectorMath.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3032904)) {
            return ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3032904)).doubleValue();
        }
        double d = 0.0d;
        for (int i = 0; i < 3; i++) {
            // Euclidean length of the first three components; e.g. (3,4,0) gives 5.
            d += vector[i] * vector[i];
        }
        return Math.sqrt(d);
    }

    public static float[] meanVector(ArrayList<float[]> arrayList, int i) {
        Object[] objArr = {arrayList, Integer.valueOf(i), 3};
        ChangeQuickRedirect changeQuickRedirect = VectorMath.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7694217)) {
            return (float[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7694217);
        }
        float[] fArr = new float[3];
        // Each element is divided by i before it is added, so i must be positive and no larger
        // than the list size; e.g. (2,0,0) and (4,0,0) with i of 2 give 1 + 2 = 3. With i of 0 the
        // loops never run and zeros are returned.
        for (int i2 = 0; i2 < i; i2++) {
            for (int i3 = 0; i3 < 3; i3++) {
                fArr[i3] = (arrayList.get(i2)[i3] / i) + fArr[i3];
            }
        }
        return fArr;
    }
}
