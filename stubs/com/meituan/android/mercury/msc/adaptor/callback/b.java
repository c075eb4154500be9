// Stand-in for the mercury/DD MSC adaptor SDK (outside code): meta-info callback.
package com.meituan.android.mercury.msc.adaptor.callback;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.android.mercury.msc.adaptor.core.MSCLoadExeption;

/** Receives a meta-info lookup: b() with the meta info (null when there is none), a() on failure. */
public interface b {
    void b(MSCMetaInfo metaInfo);

    void a(MSCLoadExeption exception);
}
