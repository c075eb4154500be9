package com.sankuai.android.share.keymodule.shareChannel.miCar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.kga.R;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.List;

public final class MiCarShareChannel extends ShareChannelBase {

    /**
     * Static redirect checked at the start of share; when PatchProxy reports support for it, the
     * call is dispatched through PatchProxy and the body below never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-7580758926335055071L);
    }

    @Override
    public final void share(
            Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        Object[] args = {context, shareType, shareBaseBean, onShareListener};
        ChangeQuickRedirect patchRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, patchRedirect, 13668706)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, 13668706);
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starts the target app in its own task, so the launch does not depend on the caller's
        // task stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Prefer the MiCar-specific content, fall back to the general share content
        String str;
        // An empty or null MiCar content selects the general share content instead; either way
        // Uri.encode escapes it, so content "a b" goes into the link as "a%20b".
        if (TextUtils.isEmpty(shareBaseBean.getMiCarContent())) {
            str = "micar://www.micar.com/car/map/poi?source=MT&content=" + Uri.encode(shareBaseBean.getShareContent());
        } else {
            str = "micar://www.micar.com/car/map/poi?source=MT&content=" + Uri.encode(shareBaseBean.getMiCarContent());
        }
        intent.setData(Uri.parse(str));
        try {
            // Flags of 0 apply no extra filtering; an empty list means no installed app handles
            // the micar scheme.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            if (activities.size() > 0) {
                context.startActivity(intent);
                new SnackbarBuilder((Activity) context, context.getString(R.string.share_success), -1).show();
                // The listener is told about a MICAR share, while the report on the next line uses
                // the caller's shareType.
                ShareResultPresenter.handleShareSuccess(IShareBase.ShareType.MICAR, onShareListener);
                ShareReportUtils.reportShareSuccess(context, shareType, shareBaseBean);
                ShareLogger.log("Micar share success, turn to new app.");
            } else {
                new SnackbarBuilder((Activity) context, context.getString(R.string.share_fail), -1).show();
                Constant.ErrorCode errorCode = Constant.ErrorCode.Uninstalled;
                ShareResultPresenter.handleShareFailed(shareType, onShareListener, errorCode);
                ShareReportUtils.reportShareFailed(context, shareType, shareBaseBean, errorCode);
                ShareLogger.log("Micar share failed, app not found");
            }
        } catch (Exception e) {
            new SnackbarBuilder((Activity) context, context.getString(R.string.share_fail), -1).show();
            Constant.ErrorCode errorCode = Constant.ErrorCode.Uninstalled;
            ShareResultPresenter.handleShareFailed(shareType, onShareListener, errorCode);
            ShareReportUtils.reportShareFailed(context, shareType, shareBaseBean, errorCode);
            ShareLogger.log("Micar share failed, exception: message=" + e.getMessage() + " cause=" + e.getCause());
        }
    }
}
