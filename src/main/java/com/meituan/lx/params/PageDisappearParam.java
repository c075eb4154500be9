/*
 * Parameters for a page leaving view: page key, category and an extension-value map.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

import java.util.HashMap;

@MsiSupport
public class PageDisappearParam extends BaseLxParam {

    /**
     * 扩展⽬标,可以传递扩展⽬标。
     */
    public HashMap<String, Object> valLab;

}
