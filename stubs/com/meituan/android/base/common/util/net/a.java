// Stand-in for the outside Meituan base library: the UUID provider interface.
package com.meituan.android.base.common.util.net;

public interface a {
    String getUUID();
}
