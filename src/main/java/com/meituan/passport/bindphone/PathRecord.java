package com.meituan.passport.bindphone;

/** The first page a bind-phone flow starts on. */
public final class PathRecord {
    private PathRecord() {
    }

    public enum PathNode {
        DYNAMIC("bind_dynamic"), CHINA_MOBILE("bind_china_mobile");

        private final String code;

        PathNode(String code) {
            this.code = code;
        }

        public String uniqueCode() {
            return code;
        }
    }
}
