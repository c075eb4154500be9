/*
 * Checks how PaladinReporter queues items through the PaladinManager singleton, and how often the
 * BloomFilter gives false positives. The first test clears the manager's queue and checks what
 * each report call leaves in it. The second fills a filter with multiples of 7 and probes negative
 * numbers, none of which were added.
 */
package com.meituan.android.paladin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.android.paladin.filter.BloomFilter;
import com.meituan.android.paladin.filter.Funnels;

import org.junit.Test;

public class PaladinReporterTest {
    /** Ids are queued, values are queued once and returned unchanged. */
    @Test
    public void idsAreQueuedAndValuesDeduplicated() {
        PaladinManager manager = PaladinManager.getInstance();
        // With the queue cleared, the queue the assertion reads holds only entries from the calls
        // below.
        manager.queue = null;
        PaladinReporter.reportId(123L);
        // The value comes back unchanged both times, but the expected queue holds 712 only once.
        assertEquals(712, PaladinReporter.reportValue(712));
        assertEquals(712, PaladinReporter.reportValue(712));
        assertEquals("a/libfoo.so", PaladinReporter.reportResource("a/libfoo.so"));
        PaladinReporter.reportResource("mbc/skip.png");
        // a/libfoo.so shows up in the queue as foo, and mbc/skip.png adds nothing to it.
        assertEquals("[123, 712, foo]", manager.queue.toString());
    }

    @Test
    public void bloomFilterHasNoFalseNegativesAndFewFalsePositives() {
        // The filter is sized for 30000 entries at a 0.001 rate, so about 30 false positives are
        // expected over 30000 misses. The limit of 100 leaves room above that.
        BloomFilter<Integer> filter = BloomFilter.create(Funnels.integerFunnel(), 30000, 0.001);
        for (int i = 0; i < 30000; i++) {
            filter.put(i * 7);
        }
        for (int i = 0; i < 30000; i++) {
            assertTrue(filter.mightContain(i * 7));
        }
        int falsePositives = 0;
        for (int i = 0; i < 30000; i++) {
            // -1 - i * 7 runs through -1, -8, -15 and so on, and every one of them is negative, so
            // none was ever put in.
            if (filter.mightContain(-1 - i * 7)) {
                falsePositives++;
            }
        }
        assertTrue("false positives " + falsePositives, falsePositives < 100);
        // A new filter with nothing added reports no match.
        assertFalse(BloomFilter.create(Funnels.integerFunnel(), 10, 0.01).mightContain(5));
    }
}
