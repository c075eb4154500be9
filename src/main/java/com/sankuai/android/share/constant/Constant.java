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
        Uninstalled,
        Data,
        FailedApplyPermission,
        FailedApplyPrvicyAPI,
        ErrorFailedSavePoster,
        ErrorRequestFailException,
        ErrorResponseParseException,
        DefaultCustomShareFailed,
        GiftShareFailed,
        VoteShareFailed
    }
}
