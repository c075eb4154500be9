/*
 * Sizes a bit set from the expected insertion count and false-positive rate, then sets or tests
 * numHashes positions derived from one 64-bit hash of the funnel's bytes. put and mightContain are
 * synchronized on the filter, so threads can share one instance.
 */
package com.meituan.android.paladin.filter;

import java.util.BitSet;

/**
 * Bloom filter: mightContain is true for every value put, and false positives stay near the
 * rate given to create.
 */
public final class BloomFilter<T> {
    private final Funnel<? super T> funnel;
    private final BitSet bits;
    private final int numBits;
    private final int numHashes;

    private BloomFilter(Funnel<? super T> funnel, int numBits, int numHashes) {
        this.funnel = funnel;
        this.numBits = numBits;
        this.numHashes = numHashes;
        this.bits = new BitSet(numBits);
    }

    public static <T> BloomFilter<T> create(Funnel<? super T> funnel, int expectedInsertions, double fpp) {
        int n = Math.max(1, expectedInsertions);
        // m = ceil(-n·ln(fpp)/(ln 2)²), with a floor of 64 bits; for n=1000 and fpp=0.01 that is
        // 9586 bits.
        int m = (int) Math.max(64, Math.ceil(-n * Math.log(fpp) / (Math.log(2) * Math.log(2))));
        // k = round(m/n·ln 2); with m=9586 and n=1000 this gives round(6.64) = 7 hashes.
        int k = Math.max(1, (int) Math.round((double) m / n * Math.log(2)));
        return new BloomFilter<>(funnel, m, k);
    }

    public synchronized boolean put(T value) {
        long hash = hash(funnel.toBytes(value));
        int h1 = (int) hash;
        int h2 = (int) (hash >>> 32);
        boolean changed = false;
        for (int i = 1; i <= numHashes; i++) {
            // Double hashing: the i-th index is h1 + i·h2, with the sign bit cleared so the
            // remainder falls in [0, numBits).
            int index = ((h1 + i * h2) & Integer.MAX_VALUE) % numBits;
            if (!bits.get(index)) {
                bits.set(index);
                changed = true;
            }
        }
        // True when at least one bit was newly set; false means every bit was already on, so the
        // value may have been put before.
        return changed;
    }

    public synchronized boolean mightContain(T value) {
        long hash = hash(funnel.toBytes(value));
        int h1 = (int) hash;
        int h2 = (int) (hash >>> 32);
        for (int i = 1; i <= numHashes; i++) {
            if (!bits.get(((h1 + i * h2) & Integer.MAX_VALUE) % numBits)) {
                // One clear bit proves the value was never put.
                return false;
            }
        }
        return true;
    }

    // 64-bit FNV-1a followed by a final mix, so both halves spread well.
    private static long hash(byte[] data) {
        long h = 0xcbf29ce484222325L;
        for (byte b : data) {
            h ^= b & 0xff;
            h *= 0x100000001b3L;
        }
        // The final shifts and multiply spread the FNV state so the high half used as h2 varies as
        // well as the low half.
        h ^= h >>> 33;
        h *= 0xff51afd7ed558ccdL;
        h ^= h >>> 33;
        return h;
    }
}
