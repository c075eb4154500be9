/*
 * Both directions map a position to normalized Mercator coordinates in 0..1, scale them by the
 * world size in pixels and offset them from the view centre. fromScreenLocation undoes
 * toScreenLocation up to pixel rounding.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Converts between map positions and screen pixels for a camera and a view size, in Web Mercator
 * with 256-pixel tiles; the camera target is at the view's center.
 */
public class Projection {
    public final CameraPosition camera;
    public final int width;
    public final int height;

    public Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double worldSize() {
        // At zoom 0 the world is 256 pixels wide and at zoom 2 it is 1024; fractional zooms scale
        // in between.
        return 256.0 * Math.pow(2.0, camera.zoom);
    }

    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    private static double mercatorY(double latitude) {
        // Latitude is clamped to about ±85.05°, where the Mercator square ends, so the log stays
        // finite at the poles.
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        // The result is 0 at the north edge, 0.5 at the equator and 1 at the south edge, so screen
        // y grows southward.
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        // Example: at zoom 0, with a 512-wide view and target longitude 0, longitude 90 gives
        // (0.75 - 0.5) * 256 + 256 = 320.
        double x = (mercatorX(latLng.longitude) - mercatorX(camera.target.longitude)) * size + width / 2.0;
        double y = (mercatorY(latLng.latitude) - mercatorY(camera.target.latitude)) * size + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(PointF point) {
        double size = worldSize();
        double mx = mercatorX(camera.target.longitude) + (point.x - width / 2.0) / size;
        double my = mercatorY(camera.target.latitude) + (point.y - height / 2.0) / size;
        // Longitude is not wrapped, so points past the world edge give values outside -180..180.
        double longitude = mx * 360.0 - 180.0;
        // This inverts mercatorY, but with no clamp.
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
        return new LatLng(latitude, longitude);
    }
}
