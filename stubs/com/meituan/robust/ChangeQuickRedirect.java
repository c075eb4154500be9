// Stand-in for the Robust hot-fix runtime (outside SDK): the hook that a loaded patch would set.
package com.meituan.robust;

public interface ChangeQuickRedirect {

    boolean isSupport(long methodId, Object[] args);

    Object accessDispatch(long methodId, Object[] args);
}
