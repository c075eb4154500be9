/*
 * Runs the upgrade dialogs for the VersionInfo passed as JSON in the intent. A prompt counts its
 * showings in UpgradeManager storage, then leads to a store install, an install of an apk already
 * downloaded, or a download with a progress dialog followed by a finished dialog. Every switch
 * goes through dismissCurrent, so only one dialog is shown at a time. Download callbacks come from
 * UpgradeManager's worker thread and are posted to the main-looper handler before they touch
 * dialogs.
 */
package com.meituan.android.upgrade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.upgrade.ui.BaseUpgradeDialog;
import com.meituan.android.upgrade.ui.UpdateFinishedDialog;
import com.meituan.android.upgrade.ui.UpdateProcessDialog;
import com.meituan.android.upgrade.ui.UpgradeDialogType;
import com.meituan.android.uptodate.model.VersionInfo;
import com.sankuai.kga.R;

/**
 * Shows the upgrade: the new version's prompt, then the download and the install.
 */
public class UpgradeDialogActivity extends Activity {
    public static final String EXTRA_VERSION_INFO = "version_info";
    public static final String EXTRA_DIALOG_TYPE = "dialog_type";

    /**
     * Null only before onCreate parses it; onCreate finishes when it is missing, so the other
     * methods read it without a null check.
     */
    public VersionInfo versionInfo;
    /** The dialog shown now; shown again when a forced update is dismissed. */
    public UpgradeDialogType pendingUpdate;
    public Dialog current;
    /**
     * Bound to the main looper so work from the download thread reaches the dialogs on the UI
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** Lets a delayed action reach the activity. */
    public static final class ActivityHolder {
        public final UpgradeDialogActivity activity;

        public ActivityHolder(UpgradeDialogActivity activity) {
            this.activity = activity;
        }
    }

    public static Intent createIntent(Context context, VersionInfo info, UpgradeDialogType type) {
        Intent intent = new Intent(context, UpgradeDialogActivity.class);
        // Sent as a JSON string and parsed back with Gson in onCreate.
        intent.putExtra(EXTRA_VERSION_INFO, new Gson().toJson(info));
        if (type != null) {
            intent.putExtra(EXTRA_DIALOG_TYPE, type.name());
        }
        // Needed because callers may start this from a non-activity context, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(EXTRA_VERSION_INFO);
        versionInfo = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, VersionInfo.class);
        if (versionInfo == null) {
            finish();
            return;
        }
        String type = getIntent().getStringExtra(EXTRA_DIALOG_TYPE);
        // A missing type means the prompt; an unknown name makes valueOf throw.
        pendingUpdate = type == null ? UpgradeDialogType.PROMPT : UpgradeDialogType.valueOf(type);
        showUpdate(pendingUpdate);
    }

    public void showUpdate(UpgradeDialogType type) {
        dismissCurrent();
        pendingUpdate = type;
        if (type == UpgradeDialogType.DOWNLOADING) {
            showProgress();
        } else {
            showPrompt();
        }
    }

    private void showPrompt() {
        UpgradeManager manager = UpgradeManager.getInstance();
        // Counted only once UpgradeManager.init has set its context. Keys are per version: for
        // version 120, the first prompt raises "notify_times_120" from 0 to 1 and stores the time.
        if (manager.context != null) {
            String key = manager.getNotifyTimesKey(versionInfo);
            manager.getStorage().setInteger(key, manager.getStorage().getInteger(key, 0) + 1);
            manager.getStorage().setLong(manager.getLastNotifyTimeKey(versionInfo), System.currentTimeMillis());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.upgrade_new_version, String.valueOf(versionInfo.versionname)))
                .setMessage(versionInfo.changeLog)
                .setCancelable(versionInfo.forceupdate != 1)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.upgrade_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startUpgrade();
                    }
                });
        if (versionInfo.forceupdate != 1) {
            builder.setNegativeButton(R.string.upgrade_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
        current = builder.create();
        current.show();
    }

    /** The store when the app is upgraded through it, else the apk download. */
    public void startUpgrade() {
        UpgradeManager manager = UpgradeManager.getInstance();
        // The store is tried only when UpgradeConfig.switchMarket is set and some app handles the
        // market link; each install branch hands off and finishes this activity.
        if (UpgradeConfig.switchMarket && manager.isMarketApkReady(this, versionInfo)) {
            manager.installMarketApk(this, versionInfo);
            finish();
        } else if (manager.isApkReady(this, versionInfo)) {
            manager.installApk(this, versionInfo);
            finish();
        } else {
            // Nothing is installable yet, so the prompt is replaced by the progress dialog, which
            // starts the download.
            showUpdate(UpgradeDialogType.DOWNLOADING);
        }
    }

    private void showProgress() {
        final UpgradeManager manager = UpgradeManager.getInstance();
        final UpdateProcessDialog dialog = new UpdateProcessDialog(this, versionInfo,
                manager.options == null ? null : manager.options.getUpgradeResources());
        dialog.setListener(new DialogListener());
        show(dialog);
        // If a download is already running, UpgradeManager only switches its callbacks to this
        // listener and starts no second one.
        manager.download(versionInfo, new UpgradeDownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(final long progress, final long total) {
                // Posted because progress arrives on the download thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.setProgress(progress, total);
                    }
                });
            }

            @Override
            public void onDownloadSuccess(String filePath, long fileSize) {
                showFinished(false);
            }

            @Override
            public void onError(DownloadException e) {
                showFinished(true);
            }
        });
    }

    private void showFinished(final boolean failed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The result may arrive after the user has left, so no dialog is shown for an
                // activity on its way out.
                if (isFinishing()) {
                    return;
                }
                UpgradeManager manager = UpgradeManager.getInstance();
                UpdateFinishedDialog dialog = new UpdateFinishedDialog(UpgradeDialogActivity.this, versionInfo,
                        manager.options == null ? null : manager.options.getUpgradeResources(), failed);
                dialog.setListener(new DialogListener());
                show(dialog);
            }
        });
    }

    private void show(BaseUpgradeDialog dialog) {
        dismissCurrent();
        current = dialog;
        dialog.show();
    }

    /** Closes the shown dialog; an upgrade dialog first loses its listener, so it tells nothing more. */
    private void dismissCurrent() {
        if (current instanceof BaseUpgradeDialog) {
            ((BaseUpgradeDialog) current).setListener(null);
        }
        if (current != null) {
            current.dismiss();
        }
    }

    /** Cancel ends the upgrade (or shows a forced one again); confirm/hide go on. */
    final class DialogListener extends BaseUpgradeDialog.UpgradeDialogListener {
        @Override
        public void onCancel(BaseUpgradeDialog dialog) {
            // Posted to the handler with a holder of this activity, not run from inside the cancel
            // callback.
            if (versionInfo.forceupdate == 1) {
                handler.post(new ForceUpdateRunnable(new ActivityHolder(UpgradeDialogActivity.this)));
            } else {
                finish();
            }
        }

        @Override
        public void onShow(BaseUpgradeDialog dialog) {
        }

        @Override
        public void onBackground(BaseUpgradeDialog dialog) {
            // After a failed download, this starts a new download; after a success, it installs
            // the apk and closes the activity. For any other dialog it just closes the activity,
            // while a running download goes on in UpgradeManager's thread.
            if (dialog instanceof UpdateFinishedDialog) {
                if (((UpdateFinishedDialog) dialog).failed) {
                    showUpdate(UpgradeDialogType.DOWNLOADING);
                } else {
                    UpgradeManager.getInstance().installApk(UpgradeDialogActivity.this, versionInfo);
                    finish();
                }
            } else {
                finish();
            }
        }

        @Override
        public void onDismiss(BaseUpgradeDialog dialog) {
        }
    }
}
