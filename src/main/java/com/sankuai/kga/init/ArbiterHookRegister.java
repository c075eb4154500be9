package com.sankuai.kga.init;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 补丁入口：KgaApplication 注册 Arbiter 插桩的那段代码用它的 changeQuickRedirect 判断是否被热修复替换。
 */
public final class ArbiterHookRegister {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ArbiterHookRegister() {
    }
}
