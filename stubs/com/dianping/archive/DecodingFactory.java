// Stand-in for the outside DP archive library (com.dianping.archive): makes the model for a type hash.
package com.dianping.archive;

public interface DecodingFactory<T> {
    T create(int hash);
}
