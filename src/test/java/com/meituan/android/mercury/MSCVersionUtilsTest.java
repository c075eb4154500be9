/*
 * Pins the rules of MSCVersionUtils.compareVersions and isVersionInRange with fixed cases that
 * cover numeric order, length ties, empty or null bounds and a null version.
 */
package com.meituan.android.mercury;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.mercury.msc.adaptor.utils.MSCVersionUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MSCVersionUtilsTest {
    /** Numeric segment order, longer version wins ties, open and inclusive range bounds. */
    @Test
    public void versionOrderAndRange() {
        // Segments compare as numbers: 10 is greater than 9, even though "10" sorts before "9" as
        // text.
        assertTrue(MSCVersionUtils.compareVersions("1.10.0", "1.9.9") > 0);
        // All shared segments are equal, and "1.2.0" has one more segment, so it counts as the
        // greater version even though that segment is zero.
        assertTrue(MSCVersionUtils.compareVersions("1.2", "1.2.0") < 0);
        // A null version sorts below any real version.
        assertTrue(MSCVersionUtils.compareVersions(null, "1.0") < 0);
        // The version equals the upper bound, 2.0.0, and still counts as in range.
        assertTrue(MSCVersionUtils.isVersionInRange("2.0.0", "1.0.0", "2.0.0"));
        // An empty lower bound and a null upper bound leave the range open on both sides.
        assertTrue(MSCVersionUtils.isVersionInRange("9.9", "", null));
        assertFalse(MSCVersionUtils.isVersionInRange("0.9", "1.0", null));
        // A null version is out of range even when only a lower bound is set.
        assertFalse(MSCVersionUtils.isVersionInRange(null, "1.0", null));
    }
}
