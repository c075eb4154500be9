// Stand-in for the degrade framework SDK (outside code): a degrade resource that does its work in a().
package com.meituan.android.degrade.interfaces.resource;

public interface a {
    void a();
}
