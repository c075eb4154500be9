/*
 * Maps finger drag to header offset with an exponential damping curve, and maps back with its
 * inverse. Both directions use the limit M = max(maxOffset, threshold, 1).
 */
package com.meituan.msc.mmpviews.refresh;

/**
 * 下拉的阻尼曲线：手指位移 d 对应头部偏移 o = M(1 - e^(-d/M))，越拉越难、不超过最大偏移 M（不小于刷新阈值）；
 * 符号与位移相同（下拉为负）
 */
public class ElasticScroller {
    private float threshold;
    private float maxOffset;

    public ElasticScroller(float threshold, float maxOffset) {
        this.threshold = threshold;
        this.maxOffset = maxOffset;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setMaxOffset(float maxOffset) {
        this.maxOffset = maxOffset;
    }

    private float limit() {
        // The floor of 1 keeps the divisions by M finite when both values are zero.
        return Math.max(Math.max(maxOffset, threshold), 1f);
    }

    /** 手指位移 → 头部偏移 */
    public float toScrollOffset(float drag) {
        float m = limit();
        // With M = 100, a drag of 100 gives an offset of about 63, and a drag of 300 gives about
        // 95.
        float o = (float) (m * (1 - Math.exp(-Math.abs(drag) / m)));
        return Math.signum(drag) * o;
    }

    /** 头部偏移 → 对应的手指位移 */
    public float toDragDistance(float offset) {
        float m = limit();
        // Clamping the ratio to 0.999 keeps the log finite, so an offset at or past M maps to a
        // drag of about 6.9 M.
        float ratio = Math.min(Math.abs(offset) / m, 0.999f);
        return (float) (Math.signum(offset) * -m * Math.log(1 - ratio));
    }
}
