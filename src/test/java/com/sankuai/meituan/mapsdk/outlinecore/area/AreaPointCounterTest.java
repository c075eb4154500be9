/*
 * Checks that the area counter gives 0 for points inside the region it covers and 1 for points
 * outside. The same counter is used with and without an explicit WGS84 coordinate type, and
 * Robolectric supplies the Android context.
 */
package com.sankuai.meituan.mapsdk.outlinecore.area;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.sankuai.meituan.mapsdk.outlinecore.util.Coordinate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class AreaPointCounterTest {

    @Test
    public void pointsInsideChinaCountZeroOthersOne() {
        Context context = RuntimeEnvironment.getApplication();
        // Beijing and Chengdu are inside, Tokyo and Hanoi outside.
        assertEquals(0, AreaPointCounter.getPointCount(new AreaOptions(39.9, 116.4, context)
                .setCoordinateType(Coordinate.COORDINATE_TYPE_WGS84).disable()));
        // No coordinate type is set for this point or for the last one, so both run under whatever
        // default AreaOptions uses.
        assertEquals(0, AreaPointCounter.getPointCount(new AreaOptions(30.66, 104.06, context)));
        // The two outside points both expect 1: this one with WGS84 set explicitly, the last one
        // with the default type.
        assertEquals(1, AreaPointCounter.getPointCount(new AreaOptions(35.68, 139.69, context)
                .setCoordinateType(Coordinate.COORDINATE_TYPE_WGS84)));
        assertEquals(1, AreaPointCounter.getPointCount(new AreaOptions(21.03, 105.85, context)));
    }
}
