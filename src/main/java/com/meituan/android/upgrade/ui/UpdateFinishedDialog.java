/*
 * Shows the end of a download as one dialog whose title and confirm button depend on the failed
 * flag, either finished and install or failed and retry, while cancel gets its own listener. When
 * callback is set, its icon, button background and text colour resources are applied over the
 * layout.
 */
package com.meituan.android.upgrade.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeResources;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.kga.R;

/**
 * End of the download: install (or retry after a failure) and cancel.
 */
public final class UpdateFinishedDialog extends BaseUpgradeDialog {
    /**
     * Fixed at construction; onCreate reads it to choose the texts.
     */
    public final boolean failed;

    public UpdateFinishedDialog(Context context, VersionInfo versionInfo, UpgradeResources resources, boolean failed) {
        super(context, versionInfo, resources);
        this.failed = failed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_finished_dialog);
        TextView title = (TextView) findViewById(R.id.upgrade_title);
        // With failed true the title reads upgrade_failed and the button upgrade_retry; with false
        // they read upgrade_finished and upgrade_install.
        title.setText(failed ? R.string.upgrade_failed : R.string.upgrade_finished);
        Button confirm = (Button) findViewById(R.id.upgrade_confirm);
        confirm.setText(failed ? R.string.upgrade_retry : R.string.upgrade_install);
        confirm.setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.upgrade_cancel).setOnClickListener(new CancelClickListener(this));
        // Without a callback the layout keeps its own icon, button background and title colour.
        if (callback != null) {
            setImageResourceSafely((ImageView) findViewById(R.id.upgrade_icon), callback.iconRes);
            setBackgroundResourceSafely(confirm, callback.buttonBgRes);
            setTextColorSafely(title, callback.textColorRes);
        }
    }

    @Override
    public void bindVersionInfo(VersionInfo info) {
    }
}
