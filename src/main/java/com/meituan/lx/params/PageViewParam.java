/*
 * Parameters for a page view: page key, category, scope cid and an extension-value map.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;

@MsiSupport
public class PageViewParam extends BaseLxParam {

    /**
     * 作⽤域 (⼀个id，global为全局)
     */
    public String cid;

    /**
     * 扩展⽬标,可以传递扩展⽬标。
     */
    public HashMap<String, Object> valLab;

}
