/*
 * Plain per-process reporting settings; @Keep preserves each annotated field through code
 * shrinking.
 */
package com.meituan.android.paladin;

import android.support.annotation.Keep;

public class OneProcessConfigBean {
    @Keep
    public String processName;
    @Keep
    public boolean enable;
    @Keep
    public double ratio;
    //上报的资源id个数
    @Keep
    public int taskLimit;
}
