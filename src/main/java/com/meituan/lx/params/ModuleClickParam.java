/*
 * Parameters for a module click event: the page key and category from the base, plus the event
 * bid, the scope cid ("global" for global) and an open map of extension values.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;

@MsiSupport
public class ModuleClickParam extends BaseLxParam {
    /**
     * 点击事件id
     */
    public String bid;

    /**
     * 作⽤域 (⼀个id，global为全局)
     */
    public String cid;

    /**
     * 扩展⽬标,可以传递扩展⽬标。
     */
    public HashMap<String, Object> valLab;
}
