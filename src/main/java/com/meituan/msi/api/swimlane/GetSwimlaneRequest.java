package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of getSwimlane: the swimlane URL to apply.
 */
@MsiSupport
public class GetSwimlaneRequest {
    public String url;
}
