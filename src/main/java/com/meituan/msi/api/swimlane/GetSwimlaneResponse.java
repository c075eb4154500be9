package com.meituan.msi.api.swimlane;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Reply of getSwimlane: the URL applied.
 */
@MsiSupport
public class GetSwimlaneResponse {
    public String url;
}
