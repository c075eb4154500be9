/*
 * Maps an instruction type byte to its name by array index, so type 7 gives names[7], which is
 * "Props".
 */
package com.meituan.android.msc.renderer.generated;

/**
 * 渲染指令类型（IndexedTable 的 type 字节）对应的名称
 */
public final class TypeNames {
    /**
     * Thirteen entries cover types 0–12, with index 0 as "NONE". A byte outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final String[] names = {
            "NONE",
            "CreateView",
            "UpdateView",
            "ViewFrame",
            "RemoveChildren",
            "AddChildren",
            "RemoveAt",
            "Props",
            "Transform",
            "TextLayout",
            "Visibility",
            "KeyframesAnimation",
            "ClearAnimation"};

    private TypeNames() {
    }
}
