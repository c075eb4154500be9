// Stand-in for the KNB/Titans web container SDK (outside code): the container's default white sets (each call returns a fresh, modifiable set).
package com.sankuai.meituan.android.knb.impl;

import com.sankuai.meituan.android.knb.KNBWebManager;
import java.util.HashSet;
import java.util.Set;

public class DefaultWhiteSetImpl implements KNBWebManager.IWhiteSet {
    @Override
    public Set<String> getHostWhiteSet() {
        return new HashSet<>();
    }

    @Override
    public Set<String> getPrefixWhiteSet() {
        HashSet<String> set = new HashSet<>();
        set.add("http");
        set.add("https");
        return set;
    }

    @Override
    public Set<String> getSchemeWhiteSet() {
        HashSet<String> set = new HashSet<>();
        set.add("tel");
        set.add("mailto");
        return set;
    }
}
