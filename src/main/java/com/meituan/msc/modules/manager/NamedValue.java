/*
 * Mutable pair of a name and a typed value. The one-argument constructor leaves the value null
 * until it is assigned.
 */
package com.meituan.msc.modules.manager;

public final class NamedValue<T> {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3828577464941106260L);
    }

    public String name;

    /**
     * 存储的数据值
     */
    public T value;

    public NamedValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    public NamedValue(String name) {
        this.name = name;
    }
}
