/*
 * Editor content operations; setContents takes delta JSON text and getContents returns a JSON
 * object.
 */
package com.meituan.msc.mmpviews.editor.edit;

import org.json.JSONObject;

/**
 * 富文本编辑器的内容接口：插入文本、插入图片、设置与读取内容（delta）
 */
public interface IEditor {

    void insertText(String text);

    void insertImage(JSONObject params);

    void setContents(String deltaJson);

    JSONObject getContents();
}
