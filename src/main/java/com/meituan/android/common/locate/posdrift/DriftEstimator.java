/*
 * Keeps two sliding windows of three-component vectors, fed by addPosition and addVelocity with
 * nanosecond stamps, and scores how far the position vectors stray from a gravity-length vector
 * along their mean direction, together with how large the velocities are. Only addPosition
 * computes the score, and only once both windows hold exactly windowSize entries. The two windows
 * are paired by index rather than by time. A gap of more than ten seconds between calls of either
 * kind clears both windows through reset, and getState turns the score into a five-slot one-hot
 * array.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public final class DriftEstimator {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ArrayList<float[]> positionWindow;// 位置窗口
    public ArrayList<float[]> velocityWindow;// 速度窗口
    /**
     * Static, so each constructor call reloads it from DriftConfig and all instances share it;
     * both windows are trimmed to this length.
     */
    public static int windowSize;// 多少条位置记录
    public static double gravity;// 重力加速度
    /**
     * Squared in the constructor, so the config supplies a standard deviation.
     */
    public static double residualVariance;// 残差方差
    public static double velocityVariance;// 速度方差
    /**
     * Seconds; -1 means no entry since construction or the last reset, which disables the gap
     * check.
     */
    public double lastPositionTime;// 最近一条位置时长
    public double lastVelocityTime;// 最近一条速度时长
    /**
     * -1 until a score is computed; getState reads that as no result.
     */
    public double drift;// 窗口周期的偏移量

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(718885896954280783L);
    }

    public DriftEstimator(double d) {
        Object[] objArr = {Double.valueOf(d)};
        ChangeQuickRedirect changeQuickRedirect = DriftEstimator.changeQuickRedirect;
        // When PatchProxy.isSupport returns true, the call goes to accessDispatch and the body is
        // skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7041668)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7041668);
            return;
        }
        this.lastPositionTime = -1.0;
        this.lastVelocityTime = -1.0;
        this.drift = -1.0;
        windowSize = DriftConfig.windowSize;
        gravity = DriftConfig.gravity;
        residualVariance = Math.pow(DriftConfig.residualStdDev, 2.0);
        velocityVariance = Math.pow(DriftConfig.velocityStdDev, 2.0);
        // 初始化窗口
        Object[] objArr2 = new Object[0];
        // The windows are created only when this second patch check returns false.
        ChangeQuickRedirect changeQuickRedirect2 = DriftEstimator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 10346747)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 10346747);
        } else {
            this.positionWindow = new ArrayList<>();
            this.velocityWindow = new ArrayList<>();
            this.drift = -1.0;
        }
    }

    public final void addPosition(long j, float[] fArr) {
        Object[] objArr = {Long.valueOf(j), fArr};
        ChangeQuickRedirect changeQuickRedirect = DriftEstimator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15021821)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15021821);
            return;
        }
        // 纳秒变秒
        double d = j / 1.0E9d;
        // 位置时长大于0 且 当前时长减去位置时长大于10
        if (this.lastPositionTime > 0.0d && d - this.lastPositionTime > 10.0d) {
            // Clears both windows, so a gap in positions also drops buffered velocities; e.g.
            // stamps of 5e9 then 16e9 ns give 5.0 and 16.0 s, and 11 > 10 restarts the windows
            // with the new entry.
            reset();
        }
        this.lastPositionTime = d;
        // 如果当前位置窗口大小等于位置窗口阈值
        if (positionWindow.size() == windowSize) {
            // 移除第一个存储的向量
            positionWindow.remove(0);
        }
        // ArrayList.add keeps the caller's array reference; at least three elements of it are read
        // later.
        positionWindow.add(fArr);
        // The score is refreshed only here, so new velocities alone never change drift; once both
        // windows are full, each further position recomputes it.
        if (positionWindow.size() == windowSize && velocityWindow.size() == windowSize) {
            double d2 = 0.0d;
            // 如果当前位置窗口大小等于位置窗口阈值
            // 如果当前速度窗口大小等于速度窗口阈值
            ArrayList<float[]> arrayList = this.positionWindow;
            ArrayList<float[]> arrayList2 = this.velocityWindow;
            Object[] objArr2 = {arrayList, arrayList2};

            double d22;
            ChangeQuickRedirect changeQuickRedirect2 = DriftEstimator.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 8651771)) {
                d22 = ((Double) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 8651771)).doubleValue();
            } else {
                // 平均向量
                float[] meanVector = VectorMath.meanVector(arrayList, windowSize);
                // 平均向量模长
                double norm = VectorMath.norm(meanVector);
                for (int i2 = 0; i2 < windowSize; i2++) {
                    double[] dArr = new double[3];
                    // 减去沿平均方向的重力分量
                    for (int i3 = 0; i3 < 3; i3++) {
                        // Subtracts a vector of length gravity pointing along the mean; e.g. with
                        // gravity 9.8 and three entries all (0,0,9.8), the mean is (0,0,9.8), its
                        // norm is 9.8, and each residual is 0.
                        dArr[i3] = arrayList.get(i2)[i3] - ((gravity * meanVector[i3]) / norm);
                    }
                    for (int i4 = 0; i4 < 3; i4++) {
                        // Each component adds its squared residual over residualVariance plus its
                        // squared velocity over velocityVariance; continuing the example,
                        // velocities of (1,0,0) with variance 0.25 add 4 per entry, 12 in all, so
                        // drift becomes 12 / 3 = 4.
                        d2 += ((dArr[i4] * dArr[i4]) / residualVariance) + ((arrayList2.get(i2)[i4] * arrayList2.get(i2)[i4]) / velocityVariance);
                    }
                }
                // 总和除以窗口长度
                d22 = d2 / windowSize;
            }
            // 周期偏移
            this.drift = d22;
        }
    }

    public final void addVelocity(long j, float[] fArr) {
        Object[] objArr = {Long.valueOf(j), fArr};
        ChangeQuickRedirect changeQuickRedirect = DriftEstimator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15425858)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15425858);
            return;
        }
        double d = j / 1.0E9d;
        // Same ten-second rule as for positions, and it also clears both windows.
        if (this.lastVelocityTime > 0.0d && d - this.lastVelocityTime > 10.0d) {
            reset();
        }
        this.lastVelocityTime = d;
        // Holds at most windowSize entries by dropping the oldest before appending.
        if (this.velocityWindow.size() == windowSize) {
            this.velocityWindow.remove(0);
        }
        this.velocityWindow.add(fArr);
    }

    public final double[] getState() {
        double[] dArr;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DriftEstimator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15315396)) {
            return (double[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15315396);
        }
        // Slot 4 flags that there is no score yet, slot 0 a score under 60000 (the example's 4
        // gives {1,0,0,0,0}), and slot 1 anything higher; slots 2 and 3 are never set here.
        if (this.drift < 0.0d) {
            // 还没有计算出结果
            dArr = new double[]{0.0d, 0.0d, 0.0d, 0.0d, 1.0d};
        } else if (this.drift < 60000.0d) {
            dArr = new double[]{1.0d, 0.0d, 0.0d, 0.0d, 0.0d};
        } else {
            dArr = new double[]{0.0d, 1.0d, 0.0d, 0.0d, 0.0d};
        }
        return dArr;
    }

    public final void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DriftEstimator.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8164142)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8164142);
            return;
        }
        // The windows stay allocated and are only emptied; the stamps return to -1, so the next
        // add skips the gap test.
        this.positionWindow.clear();
        this.velocityWindow.clear();
        this.drift = -1.0d;
        this.lastPositionTime = -1.0d;
        this.lastVelocityTime = -1.0d;
    }
}
