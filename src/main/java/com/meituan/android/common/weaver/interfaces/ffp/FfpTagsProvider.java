package com.meituan.android.common.weaver.interfaces.ffp;

import java.util.Map;

/**
 * A view that supplies the FFP tags of what it shows.
 */
public interface FfpTagsProvider {
    Map<String, Object> getFfpTags();
}
