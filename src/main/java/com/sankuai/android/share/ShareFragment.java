package com.sankuai.android.share;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.common.ShareDialog;

import java.util.Map;

/**
 * The share panel shown inside a page (instead of ShareActivity): the chosen channel and the
 * report data of the page (cid, bid, params).
 */
public class ShareFragment extends ShareDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AppBean appBean;
    public Map<String, Object> shareParams;
    public String cid;
    public String bid;

    /** A share of this panel ended: the panel closes. */
    public void onShareResult() {
        closeDialog();
    }

    public void dismissShare() {
        dismissDialog();
    }
}
