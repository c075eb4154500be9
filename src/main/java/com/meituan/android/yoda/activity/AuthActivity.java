/*
 * Hosts an invisible, empty screen that starts a WAuthService authentication from the "orgId",
 * "appId", "type" and "bizSeq" extras it was launched with. onCreate builds a transparent,
 * zero-alpha window and hands those extras to the service. The activity then waits: a new Intent
 * delivered through onNewIntent is passed back as an OK result and closes it. firstResume, shared
 * with onResume, lets the first resume pass, and closes the screen on any later one.
 */
package com.meituan.android.yoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.wh.auth.WAuthService;
import cn.wh.auth.bean.WParams;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AuthActivity extends YodaBaseActivity {
    /**
     * Tag for most log lines here; the bizSeq line in onCreate uses the same text as a literal.
     */
    public String logTag;
    /**
     * True only until the first onResume, so that call can be told apart from a later return to
     * this screen.
     */
    public boolean firstResume;

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(1495358614867553942L);
    }

    public AuthActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AuthActivity.changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped; each method here repeats this check with its own id.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16445159)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16445159);
            return;
        }
        this.logTag = "AuthActivity";
        this.firstResume = true;
    }

    /**
     * Empty overrides make the base class's title bar calls do nothing on this view-less screen.
     */
    @Override
    public final void setTitleBarStyle(int i) {
    }

    @Override
    public final void setTitleBarColor(int i) {
    }

    @Override
    public final void setTitle(String str) {
    }

    @Override
    public final void initTitleBar() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Object[] objArr = {bundle};
        ChangeQuickRedirect changeQuickRedirect = AuthActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9413917)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9413917);
            return;
        }
        super.onCreate(bundle);
        // An empty transparent layout, so nothing is drawn over the screen underneath.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(android.R.color.transparent);
        setContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 窗口完全透明
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Alpha 0 hides the whole window, not just the layout.
        attributes.alpha = 0.0f;
        getWindow().setAttributes(attributes);
        YodaLogger.log(this.logTag, "onCreate, requestCode: " + requestCode, true);
        Intent intent = getIntent();
        String stringExtra = intent.getStringExtra("orgId");
        String stringExtra2 = intent.getStringExtra("appId");
        // A missing "type" extra gives 0, and missing string extras give null; these values go
        // into WParams unchecked.
        int intExtra = intent.getIntExtra("type", 0);
        String stringExtra3 = intent.getStringExtra("bizSeq");
        YodaLogger.log("AuthActivity", "onCreate, bizSeq: " + stringExtra3, true);
        WAuthService wAuthService = new WAuthService(this, new WParams(stringExtra, stringExtra2, stringExtra3, intExtra));
        wAuthService.getAuthFromIntent();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect = AuthActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4092479)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4092479);
            return;
        }
        super.onNewIntent(intent);
        // Only a non-null Intent produces a result.
        if (intent != null) {
            YodaLogger.log(this.logTag, "onNewIntent, Intent: " + intent.toString(), true);
            // The returned Intent becomes the result data. A null Intent
            // leaves the activity open.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AuthActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1205175)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1205175);
            return;
        }
        super.onResume();
        // 首次resume忽略，之后再回到本页面时关闭
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            finish();
        }
    }
}
