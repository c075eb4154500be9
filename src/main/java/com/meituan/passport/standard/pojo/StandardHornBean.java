/*
 * Holds Gson-mapped switch configuration: a global enable flag, a CTN flag, one rule item for the
 * host and a map of rule items keyed by path. Each item carries a status string plus whitelist and
 * blacklist string lists. Both the outer type and the nested item build readable strings of their
 * fields, so the whole tree can be logged in one call.
 */
package com.meituan.passport.standard.pojo;


import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enable;
    public boolean enableCTN;
    /**
     * Rule applied at host level; it stays null when the source JSON has no hostBean key.
     */
    public StandardHornItemBean hostBean;
    /**
     * Path-keyed rules, created empty by the constructor so callers can look up a path on a
     * freshly built bean without a null check.
     */
    public Map<String, StandardHornItemBean> pathBeanMap;

    static {
        PaladinReporter.reportId(5301065131618579059L);
    }

    public static class StandardHornItemBean {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson matches the lowercase JSON key "blacklist", not the field name, so renaming the
         * field keeps the mapping but changing the key string does not.
         */
        @SerializedName("blacklist")
        public List<String> blackList;
        public String status;
        @SerializedName("whitelist")
        public List<String> whiteList;

        @Override
        public String toString() {
            // When a redirect is registered for this method, its dispatched result is returned
            // instead of the built string.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3433900)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3433900);
            }
            StringBuilder builder = new StringBuilder("StandardHornItemBean{status='");
            builder.append(this.status).append('\'').append(", whiteList=");
            return builder.append(this.whiteList).append(", blackList=").append(this.blackList).append('}').toString();
        }
    }

    public StandardHornBean() {
        Object[] objArr = new Object[0];
        // A registered redirect takes over construction entirely, and pathBeanMap is then not
        // assigned here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2801299)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2801299);
        } else {
            this.pathBeanMap = new HashMap();
        }
    }

    @Override
    public String toString() {
        // The nested hostBean is rendered through its own toString, so one call prints the
        // complete configuration.
        Object patchRedirect = PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9797166) ? PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9797166) : new StringBuilder("StandardHornBean{enable=").append(this.enable).append(", enableCTN=").append(this.enableCTN).append(", hostBean=").append(this.hostBean).append(", pathBeanList=").append(this.pathBeanMap).append('}').toString();
        return (String) patchRedirect;
    }
}
