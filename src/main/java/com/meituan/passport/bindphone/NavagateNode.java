package com.meituan.passport.bindphone;

/**
 * The pages of the bind-phone flow, found back from their URI.
 */
public enum NavagateNode {
    BindDynamic(0x70a0021, "passport://bindphone/dynamic"),
    BindDynamicVerify(0x70a0022, "passport://bindphone/dynamic_verify"),
    BindChinaMobile(0x70a0023, "passport://bindphone/china_mobile");

    private final int navigationId;
    private final String uri;

    NavagateNode(int navigationId, String uri) {
        this.navigationId = navigationId;
        this.uri = uri;
    }

    public int navigationId() {
        return navigationId;
    }

    public String view() {
        return uri;
    }

    /** The node of a URI, null when it is none of these pages. */
    public static NavagateNode from(String uri) {
        for (NavagateNode node : values()) {
            if (node.uri.equals(uri)) {
                return node;
            }
        }
        return null;
    }
}
