package com.meituan.android.common.weaver.interfaces.ffp;

/** A listener of page transitions, added or service-loaded into PageListenerRegistry. */
public interface PageListener {
}
