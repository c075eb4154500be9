/*
 * Shows download progress. The constructor marks the dialog type DOWNLOADING. onCreate builds the
 * layout, wires the cancel and hide buttons, applies the callback's styling and titles the dialog
 * with the version name. setProgress then moves the bar as bytes arrive.
 */
package com.meituan.android.upgrade.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.upgrade.UpgradeResources;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.kga.R;

/**
 * Download progress of the new version, with cancel and hide buttons.
 */
public final class UpdateProcessDialog extends BaseUpgradeDialog {
    /**
     * Null until onCreate runs; setProgress and bindVersionInfo check for null, so calls made
     * before the dialog is shown do nothing.
     */
    public ProgressBar progressBar;
    public TextView titleView;

    public UpdateProcessDialog(Context context, VersionInfo versionInfo, UpgradeResources resources) {
        super(context, versionInfo, resources);
        dialogType = UpgradeDialogType.DOWNLOADING;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade_process_dialog);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progress);
        titleView = (TextView) findViewById(R.id.upgrade_title);
        findViewById(R.id.upgrade_cancel).setOnClickListener(new ProcessCancelClickListener(this));
        findViewById(R.id.upgrade_background).setOnClickListener(new BackgroundClickListener(this));
        if (callback != null) {
            setImageResourceSafely((ImageView) findViewById(R.id.upgrade_icon), callback.iconRes);
            setBackgroundResourceSafely(findViewById(R.id.upgrade_root), callback.dialogBgRes);
            setTextColorSafely(titleView, callback.textColorRes);
        }
        // Called only after titleView is found, because bindVersionInfo skips its work while
        // titleView is null.
        bindVersionInfo(versionInfo);
    }

    @Override
    public void bindVersionInfo(VersionInfo info) {
        // If the view, the info or the version name is null, the layout's own title text stays.
        if (titleView != null && info != null && info.versionname != null) {
            titleView.setText(context.getString(R.string.upgrade_new_version, info.versionname));
        }
    }

    /** Percent of total (unknown total: indeterminate). */
    public void setProgress(long done, long total) {
        if (progressBar == null) {
            return;
        }
        // A total of zero or less, such as an unknown content length, switches the bar to
        // indeterminate and leaves its value unchanged.
        progressBar.setIndeterminate(total <= 0);
        if (total > 0) {
            // Multiplies before dividing so whole percents come out: 3 of 12 bytes gives 3*100/12
            // = 25.
            progressBar.setProgress((int) (done * 100 / total));
        }
    }
}
