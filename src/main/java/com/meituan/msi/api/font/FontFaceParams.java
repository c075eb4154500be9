package com.meituan.msi.api.font;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * 功能描述：字体插件
 */
@MsiSupport
public class FontFaceParams {
    //自定义的字体名
    @MsiParamChecker(required = true)
    public String family;
    //dio Url或本地相对路径
    @MsiParamChecker(required = true)
    public String source;
}
