/*
 * Groups successive location readings into geohash cells and returns the reading from the
 * best-supported cell, which damps sudden jumps in the reported position. Each update first ages
 * every cell weight by the elapsed time and by motion, then caps and prunes the weights. It then
 * stores the new reading under its cell and gives weight to that cell and its 14 neighbours. The
 * result is the stored reading in the heaviest cell that holds one. The locations and weights maps
 * and lastTime carry over between calls, so readings are expected in time order, and reset empties
 * them.
 */
package com.meituan.android.common.locate.posdrift;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.model.Geohash;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;

public final class PositionDriftFilter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps a cell key to the latest reading seen in that cell; only these cells can be returned.
     */
    public HashMap<String, MtLocation> locations; // 聚类
    /**
     * Weight per cell key, including cells that only received neighbour credit and so have no
     * entry in locations.
     */
    public HashMap<String, Double> weights; // 簇权重
    /**
     * Time in ms of the previous reading, or -1 before the first one, so the first update decays
     * nothing.
     */
    public double lastTime;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6153009894970798128L);
    }

    public PositionDriftFilter() {
        if (!(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7235931))) {
            lastTime = -1;
            reset();
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7235931);
    }

    public final void reset() {
        if (!(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14191338))) {
            weights = new HashMap<>();
            locations = new HashMap<>();
            locations.clear();
            weights.clear();
            lastTime = -1;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14191338);
    }

    public final DriftRecord update(boolean isStable, MtLocation location) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isStable ? (byte) 1 : (byte) 0), location}, this, changeQuickRedirect, 14321684)) {
            return (DriftRecord) PatchProxy.accessDispatch(new Object[]{new Byte(isStable ? (byte) 1 : (byte) 0), location}, this, changeQuickRedirect, 14321684);
        }
        // Elapsed seconds since the last reading. Example: a 4000 ms gap gives 4 s, times 0.125 is
        // 0.5, plus 0.5 when not stable, so 1.0 is taken from every weight.
        double dt = lastTime < 0 ? 0 : (location.getTime() - lastTime) / 1000;
        dt = dt * 0.125; // 每秒减 0.125 权重
        lastTime = location.getTime();
        if (!isStable) {
            dt += 0.5; // 运动/没在固定就多减0.5权重
        }
        decayWeights(dt);

        // Caps weights at 10 and drops cells at zero or below from both maps, keeping the two maps
        // in step. The cap runs before the new credit is added, so a cell can leave this call at
        // up to 10.5.
        if (!(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12692945))) {
            ArrayList<String> toRemove = new ArrayList<>();
            for (String g : weights.keySet()) {
                if (weights.get(g) >= 10) {
                    weights.put(g, 10.0); // 权重上限为 10
                }
                if (weights.get(g) <= 0) {
                    toRemove.add(g);
                }
            }
            // Keys are removed after the loop because removing them while iterating keySet would
            // throw ConcurrentModificationException.
            for (String g : toRemove) {
                locations.remove(g);
                weights.remove(g);
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12692945);
        }

        Geohash gc = Geohash.from(location.getLatitude(), location.getLongitude(), 10);
        // A later reading in the same cell replaces the earlier one.
        locations.put(gc.toBase32String(), location); // 保存当前时间点,地图上的点位

        ArrayList<Geohash> neighbour;
        // Builds three columns of five cells each, two north and two south of each column's cell,
        // then drops the centre. gc itself was added first, so remove(gc) takes out exactly that
        // entry and leaves 14 neighbours.
        if (!(PatchProxy.isSupport(new Object[]{gc}, this, changeQuickRedirect, 11842235))) {//获取周围格子
            ArrayList<Geohash> neighbour2 = new ArrayList<>();//西、中、东 3 列
            neighbour = new ArrayList<>();//3 * 5 = 15个 格子
            neighbour2.add(gc);
            neighbour2.add(gc.getWesternGeoHash());
            neighbour2.add(gc.getEasternGeoHash());
            for (Geohash g2 : neighbour2) {
                neighbour.add(g2);
                neighbour.add(g2.getNorthernGeoHash());
                neighbour.add(g2.getNorthernGeoHash().getNorthernGeoHash());
                neighbour.add(g2.getSouthernGeoHash());
                neighbour.add(g2.getSouthernGeoHash().getSouthernGeoHash());
            }
            neighbour.remove(gc);
        } else {
            neighbour = (ArrayList) PatchProxy.accessDispatch(new Object[]{gc}, this, changeQuickRedirect, 11842235);
        }

        // Example: a single stray jump to a fresh cell gets only 0.5, while the cell where
        // readings keep landing has built up weight such as 3.0, so the stray reading does not
        // win.
        for (Geohash g : neighbour) {
            // 周围格子 每个 0.25 的权重
            if (weights.containsKey(g.toBase32String())) {
                weights.put(g.toBase32String(), weights.get(g.toBase32String()) + 0.25);
            } else {
                weights.put(g.toBase32String(), 0.25);
            }
        }
        if (weights.containsKey(gc.toBase32String())) {
            weights.put(gc.toBase32String(), weights.get(gc.toBase32String()) + 0.5);
        } else {
            weights.put(gc.toBase32String(), 0.5);
        }

        // 找权重最高的
        String key = gc.toBase32String();
        double max_weight = weights.get(key);
        for (String k : weights.keySet()) {
            if (weights.get(k) > max_weight && locations.containsKey(k)) {
                max_weight = weights.get(k);
                key = k;
            }
        }

        MtLocation location_final = new MtLocation(locations.get(key)); // 聚类中心点
        return new DriftRecord(location_final, max_weight, isStable, key);
    }

    /**
     * Subtracts the same amount from every weight. put on an existing key is not a structural
     * change, so calling it while iterating keySet is allowed.
     */
    public final void decayWeights(double time_diff) {//更新权重
        if (!(PatchProxy.isSupport(new Object[]{new Double(time_diff)}, this, changeQuickRedirect, 1978973))) {
            for (String k : weights.keySet()) {
                weights.put(k, weights.get(k) - time_diff);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Double(time_diff)}, this, changeQuickRedirect, 1978973);
        }
    }
}
