/*
 * LocatePoint models one location fix and decides whether it should be used. The constructor
 * rounds the coordinates, records the metadata and sets the accept flag from the source string,
 * the timestamp and the coordinates. Callers then use accept(last) to compare a fix with a
 * previous one. The base class always returns false from it. The nested NlpPoint, GearsPoint and
 * GpsPoint types pin the coordinate type to "WGS84" and reuse the same interval check. Thresholds
 * come from static fields on ControllerManager, which are read at call time.
 */
package com.meituan.android.common.locate.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.meituan.android.common.locate.controller.ControllerManager;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocatePoint {
    /**
     * Checked at the start of several methods: when PatchProxy.isSupport reports support for the
     * call, accessDispatch handles it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 纬度
     */
    public double latitude;

    /**
     * 经度
     */
    public double longitude;
    /**
     * 海拔
     */
    public double altitude;
    /**
     * 精度
     */
    public int accuracy;

    /**
     * 坐标系类型
     */
    public String type;

    /**
     * 定位透出来源
     */
    public String source;

    /**
     * 定位时间
     */
    public long id;

    /**
     * 定位点是否被采纳
     */
    public boolean accept;

    /**
     * 定位的session
     */
    public String session;

    /**
     * 速度
     */
    public float speed;

    /**
     * poi信息
     */
    public String poi;

    /**
     * 定位ID
     */
    public String fdId;

    static {
        PaladinReporter.reportId(1389878605935331120L);
    }

    @SuppressLint("DefaultLocale")
    public LocatePoint(long id, double latitude, double longitude, int accuracy, String type, String source, String FDId) {
        // If the call is dispatched here, none of the fields below are set, and accept keeps its
        // default of false.
        if (PatchProxy.isSupport(new Object[]{id, new Double(latitude), new Double(longitude), new Integer(accuracy), type, source, FDId}, this, changeQuickRedirect, 12983898)) {
            PatchProxy.accessDispatch(new Object[]{id, new Double(latitude), new Double(longitude), new Integer(accuracy), type, source, FDId}, this, changeQuickRedirect, 12983898);
            return;
        }
        this.accept = true;
        this.id = id;
        this.fdId = FDId;
        try {
            // Rounds to six decimal places through String.format, for example 39.9087654321
            // becomes 39.908765. Formatting uses the default locale, so where the decimal
            // separator is a comma, parseDouble throws and the catch keeps the unrounded value.
            this.latitude = Double.parseDouble(String.format("%.6f", latitude));
        } catch (Exception e) {
            this.latitude = latitude;
        }
        try {
            this.longitude = Double.parseDouble(String.format("%.6f", longitude));
        } catch (Exception e) {
            this.longitude = longitude;
        }
        this.accuracy = accuracy;
        this.type = type;
        //定位透出的来源
        this.source = source;
        //根据定位类型判断是否是有效的定位数据
        if (!TextUtils.isEmpty(source)) {
            // A "rough" source or any source containing "last" is rejected, for example "gps_last"
            // or "lastKnown".
            this.accept = !source.equals("rough") && !source.contains("last");
            //时间过滤，gps原始数据的时间（UTC时间）进行过滤，大于当时系统时间，意味着系统时间没有更新为UTC时间
            if (source.equals("gps")) {
                // For "gps" this assignment replaces the result above, so only the timestamp
                // decides. For example, with a threshold of 60000 a fix stamped 90000 ms ahead of
                // the current clock is rejected.
                this.accept = (id - System.currentTimeMillis()) < ControllerManager.gpsTimeThreshold;
            }
        } else {
            this.accept = false;
        }
        //过滤原点
        if (latitude == 0 && longitude == 0) {
            this.accept = false;
        }
    }

    /**
     * The base type never accepts a point against a previous one; only the nested subclasses do
     * this check.
     */
    public boolean accept(LocatePoint last) {
        return false;
    }

    public void setAltitude(double altitude) {
        if (PatchProxy.isSupport(new Object[]{altitude}, this, changeQuickRedirect, 13083803)) {
            PatchProxy.accessDispatch(new Object[]{altitude}, this, changeQuickRedirect, 13083803);
            return;
        }
        this.altitude = altitude;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * 嵌套类，代表一个nlp定位点
     */
    public static class NlpPoint extends LocatePoint {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NlpPoint(long id, double latitude, double longitude, float speed, String FDId) {
            super(id, latitude, longitude, (int) speed, "WGS84", "nlp", FDId);
            // This check runs after super() has already filled every field, so dispatching here
            // changes nothing that was set.
            if (PatchProxy.isSupport(new Object[]{id, new Double(latitude), new Double(longitude), new Float(speed), FDId}, this, changeQuickRedirect, 4382325)) {
                PatchProxy.accessDispatch(new Object[]{id, new Double(latitude), new Double(longitude), new Float(speed), FDId}, this, changeQuickRedirect, 4382325);
                return;
            }
        }

        @Override
        public boolean accept(LocatePoint last) {
            if (PatchProxy.isSupport(new Object[]{last}, this, changeQuickRedirect, 10766210)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{last}, this, changeQuickRedirect, 10766210)).booleanValue();
            }

            // A point the constructor marked as not accepted fails at once, with no interval
            // check.
            if (!accept) {
                return false;
            }

            //nlp时间间隔要大于设定值
            return id - last.id > ControllerManager.intervalSeconds * 1000L;
        }
    }

    public static class GearsPoint extends LocatePoint {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GearsPoint(long id, double latitude, double longitude, float speed, String type, String FDId) {
            super(id, latitude, longitude, (int) speed, "WGS84", type, FDId);
            if (PatchProxy.isSupport(new Object[]{id, new Double(latitude), new Double(longitude), new Float(speed), type, FDId}, this, changeQuickRedirect, 15240578)) {
                PatchProxy.accessDispatch(new Object[]{id, new Double(latitude), new Double(longitude), new Float(speed), type, FDId}, this, changeQuickRedirect, 15240578);
                return;
            }
        }

        @Override
        public boolean accept(LocatePoint last) {
            if (PatchProxy.isSupport(new Object[]{last}, this, changeQuickRedirect, 11553183)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{last}, this, changeQuickRedirect, 11553183)).booleanValue();
            }

            if (!accept) {
                return false;
            }

            //时间间隔要大于设定值
            return id - last.id > ControllerManager.intervalSeconds * 1000L;
        }
    }

    public static class GpsPoint extends LocatePoint {
        public static ChangeQuickRedirect changeQuickRedirect;

        public GpsPoint(long id, double latitude, double longitude, float speed, String provider, String FDId) {
            super(id, latitude, longitude, (int) speed, "WGS84", provider, FDId);
            if (PatchProxy.isSupport(new Object[]{id, new Double(latitude), new Double(longitude), new Float(speed), provider, FDId}, this, changeQuickRedirect, 1272894)) {
                PatchProxy.accessDispatch(new Object[]{id, new Double(latitude), new Double(longitude), new Float(speed), provider, FDId}, this, changeQuickRedirect, 1272894);
                return;
            }
        }

        @Override
        public boolean accept(LocatePoint last) {
            if (PatchProxy.isSupport(new Object[]{last}, this, changeQuickRedirect, 7316002)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{last}, this, changeQuickRedirect, 7316002)).booleanValue();
            }

            if (!accept) {
                return false;
            }

            //gps时间间隔要大于设定值
            return id - last.id > ControllerManager.intervalSeconds * 1000L;
        }
    }
}
