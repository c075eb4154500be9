/*
 * Builds a trace log line as query-string-like text. Callers either set a single type, or enable
 * merge and set a type list, then add extra key-value pairs. toString renders the node, the merge
 * flag, the type or types, the shared process name and the extras, joined by '&'.
 */
package com.meituan.android.common.horn.log;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description: 消息追踪日志实体封装
 */
public final class TraceLogBuilder {

    /**
     * Static, so a process name set anywhere applies to every builder's output; it is appended
     * only when non-empty.
     */
    public static String processName; // 定义为全局
    public boolean merge; // 是否多类型合并
    public String type; // 日志类型
    public List<String> types; // 合并类型集合
    public HashMap extras; // 扩展数据
    public TraceLogNode node; // 节点

    public TraceLogBuilder(TraceLogNode node) {
        this.merge = false;
        this.node = node;
    }

    /**
     * 添加扩展值
     *
     * @param key 键
     * @param o   值
     * @return 当前对象
     */
    public final TraceLogBuilder put(String key, Object o) {
        // extras is created lazily, so a builder with no extras prints no trailing pairs.
        if (extras == null) {
            extras = new HashMap();
        }
        extras.put(key, o);
        return this;
    }

    /**
     * 追加扩展值集合
     *
     * @param map 扩展值集合
     * @return 当前对象
     */
    public final TraceLogBuilder putAll(Map<String, Object> map) {
        // An empty map leaves extras untouched; a null map throws NullPointerException here.
        if (!map.isEmpty()) {
            if (extras == null) {
                extras = new HashMap();
            }
            extras.putAll(map);
        }
        return this;
    }

    /**
     * 重写 toString 方法
     *
     * @return 字符串
     */
    @Override
    public final String toString() {
        StringBuilder tags = new StringBuilder("node=" + this.node.name + "&");

        // Example: node name n, merge off, type t, no process name and extras {a=1} give
        // node=n&merge=0&type=t&a=1.
        if (this.merge) {
            tags.append("merge=1&");
        } else {
            tags.append("merge=0&");
        }

        if (this.merge) {
            tags.append("types=");
            appendTypes(tags);
        } else {
            tags.append("type=" + this.type);
        }

        if (!TextUtils.isEmpty(processName)) {
            tags.append("&process=").append(processName);
        }

        // 扩展值字符串拼接
        if (extras != null) {
            // HashMap iteration order sets the order of the extra pairs, so it need not match
            // insertion order.
            Set<Map.Entry> set = extras.entrySet();
            for (Map.Entry entry : set) {
                tags.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }

        return tags.toString();
    }

    /**
     * 拼接多类型
     *
     * @param tags 原有日志 Tag
     */
    private void appendTypes(StringBuilder tags) {
        // flag marks the first element so commas go only between items. Types [a, b] render as
        // a,b, a null list renders as null, and an empty list leaves nothing after types=.
        boolean flag = true;

        if (types == null) {
            tags.append("null");
        } else {

            // 类型集合遍历
            for (String element : types) {
                if (flag) {
                    tags.append(element);
                    flag = false;
                } else {
                    tags.append("," + element);
                }
            }
        }
    }

    /**
     * 开启多类型能力
     *
     * @return 一个 TraceLogBuilder 实例
     */
    public final TraceLogBuilder enableMerge() {
        this.merge = true;
        return this;
    }

    /**
     * 设置单类型
     *
     * @param type 单类型字符串
     * @return 一个 TraceLogBuilder 实例
     */
    public final TraceLogBuilder setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 设置类型集合
     *
     * @param types 值字符串集合
     * @return 一个 TraceLogBuilder 实例
     */
    public final TraceLogBuilder setTypes(List<String> types) {
        this.types = types;
        return this;
    }
}
