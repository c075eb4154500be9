/*
 * Pairs a string key with a value of any type. Both are set once through the constructor and read
 * back through the getters. toString prints both.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class ExtraParamsBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(4199863009807926779L);
    }

    public String key;

    public Object value;

    /**
     * Either argument may be null. Nothing is validated or copied, so a mutable value stays shared
     * with the caller.
     */
    public ExtraParamsBean(String key, Object value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, 8302941)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, 8302941);
            return;
        }
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7422522)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7422522);
        }
        // The key is printed in quotes, while the value is printed unquoted through its own
        // toString.
        return "ExtraParamsBean{" +
                "key='" + key + '\'' +
                ", value=" + value +
                '}';
    }
}
