package com.meituan.msc.lib.interfaces;

import java.util.Map;

/**
 * 小程序其他信息提供者
 */
public interface ExtraInfoProvider {

    /**
     * 小程序开启时设置参数信息
     */
    Map getOptions();

    /**
     * 小程序开启时携带其他扩展字段信息
     */
    Map getExtras();
}
