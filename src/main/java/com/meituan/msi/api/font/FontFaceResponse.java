package com.meituan.msi.api.font;

import com.meituan.msi.annotations.MsiSupport;

/**
 * 功能描述：字体插件
 */
@MsiSupport
public class FontFaceResponse {
    //loaded：字体加载完成 error：字体加载失败
    public String status;
}
