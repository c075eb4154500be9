/*
 * Holds the intent extra key for share data and the error codes of failed shares. Each error has a
 * negative code and a short message.
 */
package com.sankuai.android.share.constant;

/**
 * Constants of the share SDK.
 */
public final class Constant {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /** Intent extra of the share data handed to the share panel. */
    public static final String EXTRA_SHARE_DATA = "extra_share_data";

    private Constant() {
    }

    /** Why a share failed. */
    public enum ErrorCode {
        /**
         * Codes run from -1001 to -1010 in declaration order. The constant at ordinal n has code
         * -1001 - n, so VoteShareFailed at ordinal 9 is -1010.
         */
        Uninstalled(-1001, "app not installed"),
        Data(-1002, "share data invalid"),
        FailedApplyPermission(-1003, "permission denied"),
        FailedApplyPrvicyAPI(-1004, "privacy api denied"),
        ErrorFailedSavePoster(-1005, "save poster failed"),
        ErrorRequestFailException(-1006, "request failed"),
        ErrorResponseParseException(-1007, "response parse failed"),
        DefaultCustomShareFailed(-1008, "custom share failed"),
        GiftShareFailed(-1009, "gift share failed"),
        VoteShareFailed(-1010, "vote share failed");

        /**
         * code and message are public final fields, set once by the constructor.
         */
        public final int code;
        public final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
