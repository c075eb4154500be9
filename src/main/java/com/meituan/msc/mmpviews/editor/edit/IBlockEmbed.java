package com.meituan.msc.mmpviews.editor.edit;

/**
 * 编辑器里的嵌入块（如图片）：把一个格式属性应用到 [index, index + length) 上
 */
public interface IBlockEmbed {

    void formatAt(int index, int length, String name, Object value);
}
