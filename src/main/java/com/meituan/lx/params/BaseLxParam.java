/*
 * Holds the page key and custom category fields shared by these parameter classes.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BaseLxParam {
    /**
     * 页面编码
     */
    public String pageInfoKey;

    /**
     * 分类（自定义）
     */
    public String category;

}
