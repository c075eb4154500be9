// Small working replacement for the map platform's Babel log (outside SDK, no files in the tree):
// a log with its three name fields and data, built by a_2 and sent by b.
package com.sankuai.meituan.mapfoundation.babel;

import java.util.HashMap;
import java.util.Map;

public class a {
    /** log type */
    public String a;
    /** category */
    public String c;
    /** tag */
    public String d;
    /** data */
    public final Map<String, Object> data = new HashMap<>();

    /** Builds a log. */
    public static class a_2 {
        public final a a = new a();

        /** Starts a new data section. */
        public a_2 c() {
            return this;
        }

        /** Adds the data. */
        public a_2 d(Map<String, ?> values) {
            if (values != null) {
                a.data.putAll(values);
            }
            return this;
        }

        /** Finishes the log. */
        public a g() {
            return a;
        }
    }
}
