/*
 * Tests how TimedAttributes expires paired begin (-B) and end (-E) marks. Marks go in with put2,
 * markAfterPreload records a page name, and fillMap copies the marks that are still fresh. An end
 * mark more than a minute old is left out of the copy, and its begin mark is removed from the
 * shared attributes map.
 */
package com.meituan.android.common.metricx;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TimedAttributesTest {
    /** An end mark older than a minute expires together with its begin mark; fresh ones are copied. */
    @Test
    public void staleEndMarksExpireWithTheirBegin() {
        long now = System.currentTimeMillis();
        // The attributes map is static, so clearing it keeps marks left by other tests out of the
        // result.
        TimedAttributes.attributes.clear();
        TimedAttributes.put2("old-B", now - 120_000L);
        TimedAttributes.put2("old-E", now - 61_000L);
        TimedAttributes.put2("new-B", now - 2_000L);
        TimedAttributes.put2("new-E", now - 1_000L);
        TimedAttributes.markAfterPreload("pages/home");

        Map<String, Object> map = new HashMap<>();
        TimedAttributes.fillMap(map);
        assertFalse(map.containsKey("old-E"));
        assertFalse(TimedAttributes.attributes.containsKey("old-B"));
        assertTrue(map.containsKey("new-B") && map.containsKey("new-E"));
        assertTrue(map.containsValue("pages/home"));
    }
}
