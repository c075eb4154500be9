/*
 * Handles a tap on the certification button: it logs and reports the click (or defers to a hot
 * patch), checks through the PackageManager that the external certification app is installed, and
 * only then starts AuthActivity for a result with the fragment's orgId, appId and bizSeq.
 */
package com.meituan.android.yoda.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.yoda.activity.AuthActivity;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CertificationClickListener implements View.OnClickListener {

    /**
     * Every step of onClick reads the fragment and its fields through this holder.
     */
    public final AuthVerifyCallback holder;

    public CertificationClickListener(AuthVerifyCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        YodaLogger.log(holder.fragment.logTag, "initView onClick ", true);
        AuthVerifyFragment fragment = holder.fragment;
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = AuthVerifyFragment.changeQuickRedirect;
        // Robust hot-patch dispatch; otherwise report the button click
        if (PatchProxy.isSupport(args, fragment, redirect, 12901739)) {
            PatchProxy.accessDispatch(args, fragment, redirect, 12901739);
        } else {
            Statistics.getChannel("techportal")
                    .writeModelClick(fragment.getPageInfoKey(), "b_techportal_3kvr063j_mc", null, fragment.getCid());
        }
        // getPackageInfo throws NameNotFoundException when the package is absent, so the catch
        // reports the missing app and returns before any Intent is built.
        try {
            PackageInfo packageInfo = holder.fragment.getContext().getPackageManager()
                    .getPackageInfo("cn.cyberIdentity.certification", PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                holder.fragment.onCertificationAppMissing();
            }
        } catch (PackageManager.NameNotFoundException e) {
            YodaLogger.log(holder.fragment.logTag, "PackageManager.NameNotFoundException " + e.getMessage(), true);
            holder.fragment.onCertificationAppMissing();
            return;
        }
        Intent intent = new Intent();
        // Using the host activity's own package resolves AuthActivity inside this app, not in the
        // certification app.
        intent.setClassName(holder.fragment.getActivity().getPackageName(), AuthActivity.class.getName());
        intent.putExtra("orgId", holder.fragment.orgId);
        intent.putExtra("appId", holder.fragment.appId);
        intent.putExtra("type", 0);
        intent.putExtra("bizSeq", holder.fragment.bizSeq);
        // The outcome arrives in the fragment's onActivityResult under request code 208.
        holder.fragment.startActivityForResult(intent, 208);
    }
}
