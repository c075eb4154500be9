/*
 * Deduplicates integer ids with a Bloom filter sized for 30000 ids at a 0.001 false-positive rate,
 * so isHit can wrongly report an unseen id but never misses an added one.
 */
package com.meituan.android.paladin;

import android.support.annotation.Keep;

import com.meituan.android.paladin.filter.BloomFilter;
import com.meituan.android.paladin.filter.Funnels;

public class PaladinFilter implements PaladinFilterApi{

    public BloomFilter<Integer> bloomFilter;

    public PaladinFilter() {
        bloomFilter = BloomFilter.create(Funnels.integerFunnel(), 30000, 0.001);
    }

    @Override
    @Keep
    public void add(int id) {
        bloomFilter.put(id);
    }

    @Override
    @Keep
    public boolean isHit(int id) {
        return bloomFilter.mightContain(id);
    }
}
