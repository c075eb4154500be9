// Stand-in for the degrade framework SDK (outside code): base of a degrade resource the framework runs by calling a().
package com.meituan.android.degrade.interfaces.resource;

public abstract class c implements a {
}
