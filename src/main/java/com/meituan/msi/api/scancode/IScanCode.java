/*
 * Opens this app's own scan page through an implicit view intent and turns the page's activity
 * result into a scan response. mtScan builds a deep-link URI, checks that the package manager
 * resolves an activity for it, attaches the accepted code types and starts the page with request
 * code 109. onActivityResult then maps the returned result code and intent to a failure or a
 * ScanCodeApiResponse. Both read appContext, which the constructor takes from MsiConstants. Each
 * method first lets a registered PatchProxy dispatch take over the call.
 */
package com.meituan.msi.api.scancode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.ActivityResultApi;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class IScanCode implements IMsiScanCode, ActivityResultApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in the constructor; mtScan reads the package name and the package manager from it,
     * so it must be non-null before mtScan runs.
     */
    public Context appContext;

    static {
        PaladinReporter.reportId(-8010148125432613935L);
    }

    public IScanCode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is registered for this method id, the patch runs in place of the body and
        // the method returns at once; the same pattern guards each method below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14260637)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14260637);
            return;
        }
        appContext = MsiConstants.getContext();
    }

    @Override
    public final void onActivityResult(int resultCode, Intent intent, MsiContext context) {
        Object[] objArr = {Integer.valueOf(resultCode), intent, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2190348)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2190348);
            return;
        }
        // Any code other than RESULT_OK, a cancel included, fails with code 101 before the intent
        // is looked at.
        if (resultCode != Activity.RESULT_OK) { // 用户取消
            context.failWithCode(101, "scan code is cancel", ErrorCodes.internalError(10001));
            return;
        } else {
            // RESULT_OK with no intent leaves nothing to read, so it fails with its own internal
            // error, 20003, rather than a cancel.
            if (intent == null) {
                context.fail("scan code fail", ErrorCodes.internalError(20003));
                return;
            }
        }
        ScanCodeApiResponse response = new ScanCodeApiResponse();
        // Missing extras leave result or scanType null; charSet is fixed to "unicode" whatever the
        // page returns.
        response.result = intent.getStringExtra("result_url");
        response.scanType = intent.getStringExtra("barcode_format");
        response.charSet = "unicode";
        context.onSuccess(response);
    }

    @Override
    @MsiApiDefaultImpl
    public final void mtScan(ScanCodeApiParam param, IMsiContext msiContext) {
        Object[] objArr = {param, msiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12309323)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12309323);
            return;
        }
        MsiContext context = (MsiContext) msiContext;
        // A second patch check, with the context wrapped in an MsiCallback, lets a patch replace
        // just the launch step.
        Object[] objArr2 = {context, param, new MsiCallback<>(msiContext)};
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 6058786)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 6058786);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Restricting the package keeps resolution to activities inside this app, so no other app
        // can answer the scan link.
        intent.setPackage(appContext.getPackageName());
        // album scanning is enabled unless only the camera may be used
        String loadUrl = String.format(Locale.ENGLISH,
                "appscheme://www.app.example/scanQRCodeForResult?openAR=0&albumScanEnable=%d&needResult=1",
                param.onlyFromCamera ? 0 : 1);
        // For example, onlyFromCamera false gives albumScanEnable=1 in the query.
        final Uri uri = Uri.parse(loadUrl);
        intent.setData(uri);

        final PackageManager packageManager = appContext.getPackageManager();
        if (packageManager == null) {
            context.failWithCode(500, "packageManager is null", ErrorCodes.internalError(20004));
            return;
        }
        // MATCH_DEFAULT_ONLY matches only activities that accept the default category, as
        // startActivity would. A null result fails here with 20005 instead of the launch failing
        // later.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            context.failWithCode(500, "no mtScanCode", ErrorCodes.internalError(20005));
        } else {
            final String[] scanType = param.scanType;
            Object[] objArr3 = {scanType, intent, context};
            ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 7585883)) {
                PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 7585883);
            } else {
                ArrayList<String> types = new ArrayList<>();
                // A null or empty scanType falls back to both barCode and qrCode. For example,
                // ["qrCode"] stays ["qrCode"], and null becomes ["barCode", "qrCode"].
                if (scanType != null) {
                    Collections.addAll(types, scanType);
                }
                if (types.isEmpty()) {
                    types.add("barCode");
                    types.add("qrCode");
                }
                intent.putExtra("scanTypeEnable", true);
                intent.putExtra("scanType", types);
                intent.setPackage(appContext.getPackageName());
                // Request code 109 ties the launch to this API; the page's reply is handled in
                // onActivityResult.
                context.startActivityForResult(intent, 109);
            }
        }

    }
}
