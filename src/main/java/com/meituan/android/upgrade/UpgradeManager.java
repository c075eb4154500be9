/*
 * Holds the app-wide upgrade state that init sets (context, options and installed version code)
 * and drives each step. checkUpdate sends app and device parameters to the version server and
 * leaves the answer to VersionCheckCallback. download streams the apk to PathUtils.getApkPath on a
 * worker thread and records its version under "apk_version_code". isApkReady and isMarketApkReady
 * tell the dialog which install path is open, and the install methods record the install before
 * launching. init has to run first: checkUpdate returns early without it, and getStorage is built
 * from its context.
 */
package com.meituan.android.upgrade;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.util.LogUtils;
import com.meituan.android.uptodate.util.PathUtils;
import com.meituan.android.uptodate.util.UpdateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.converter.gson.GsonConverterFactory;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App upgrade: version check against the version server, prompt, apk download and install.
 */
public final class UpgradeManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Version server; a setting, so tests point it at a local server. */
    public static volatile String baseUrl = "https://update.example/";
    private static final UpgradeManager INSTANCE = new UpgradeManager();

    /**
     * Null until init; checkUpdate and the dialog's prompt counting test it.
     */
    public Context context;
    public VersionInfo versionInfo;
    /** Url of the apk being downloaded, null while none is. */
    public volatile String downloadUrl;
    /** Listener of the running download: the last download call's. */
    public volatile UpgradeDownloadListener downloadListener;
    public long currentVersionCode;
    public UpgradeOptions options;

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the app's config; cleans an installed apk and reports the last install. */
    public synchronized void init(Application application, UpgradeOptions config) {
        context = application;
        options = config;
        currentVersionCode = UpdateUtils.getVersionCode(application);
        new UpgradeConfig();
        CIPStorageCenter storage = getStorage();
        // Records the installed code and when it was first seen whenever it differs from the
        // stored one. The default of -1 makes the first run record too; for example, stored 100
        // and now 101 stores 101 and the current time.
        if (storage.getLong("current_version_code", -1L) != currentVersionCode) {
            storage.setLong("current_version_code", currentVersionCode);
            storage.setLong("current_version_exists_time", System.currentTimeMillis());
        }
        // The cleaner and then the reporter run off the calling thread, so init returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new InstallFileCleaner(UpgradeManager.this).run();
                new InstallReporter(UpgradeManager.this).run();
            }
        }, "upgrade-init").start();
    }

    public CIPStorageCenter getStorage() {
        // Every storage key of the upgrade lives in this one channel.
        return CIPStorageCenter.instance(context, "mtplatform_upgrade");
    }

    /** Asks the version server; the answer is handled by VersionCheckCallback. */
    public void checkUpdate() {
        if (context == null || options == null) {
            LogUtils.log("checkUpdate before init");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("version_code", String.valueOf(currentVersionCode));
        params.put("package", context.getPackageName());
        params.put("channel", String.valueOf(options.getChannel()));
        params.put("ci", String.valueOf(options.getCityId()));
        params.put("userid", String.valueOf(options.getUserId()));
        params.put("uuid", String.valueOf(options.getUuid()));
        params.put("os", "android");
        // A Retrofit is built for each check over the app's call factory; enqueue returns at once,
        // and the callback gets the answer.
        new Retrofit.Builder()
                .baseUrl(baseUrl)
                .callFactory(options.getCallFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UpgradeService.class)
                .checkVersion(params)
                .enqueue(new VersionCheckCallback(this));
    }

    /** A newer version than the installed one. */
    public boolean isValidVersion(VersionInfo info) {
        // For an installed 100, currentVersion 101 with isUpdated gives true; 100, or isUpdated
        // false, gives false.
        return info != null && info.isUpdated && info.currentVersion > currentVersionCode;
    }

    public String getNotifyTimesKey(VersionInfo info) {
        // Keys carry the version, so counts and times start over for each new version.
        return "notify_times_" + info.currentVersion;
    }

    public String getLastNotifyTimeKey(VersionInfo info) {
        return "last_notify_time_" + info.currentVersion;
    }

    /** The apk of this version is downloaded. */
    public boolean isApkReady(Context ctx, VersionInfo info) {
        // Both the file and its recorded version must match, so an apk left from version 100 is
        // not used for 101.
        return info != null && new File(PathUtils.getApkPath(ctx)).isFile()
                && getStorage().getLong("apk_version_code", -1L) == info.currentVersion;
    }

    /** An app store can open this app's page. */
    public boolean isMarketApkReady(Context ctx, VersionInfo info) {
        // resolveActivity returns null when no installed app handles the market link.
        return info != null && marketIntent(ctx).resolveActivity(ctx.getPackageManager()) != null;
    }

    private static Intent marketIntent(Context ctx) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ctx.getPackageName()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public void installApk(Context ctx, VersionInfo info) {
        // Recorded before launching; "0" marks a direct install and "1" a store one.
        rememberInstall(info, "0");
        File apk = new File(PathUtils.getApkPath(ctx));
        // Android 7+ refuses a file uri handed to another app: the installer gets a content uri
        // of the manifest's FileProvider, which the read grant below opens to it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".upgrade.fileprovider", apk) : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(intent);
    }

    public void installMarketApk(Context ctx, VersionInfo info) {
        rememberInstall(info, "1");
        try {
            // The install is already recorded; if no store starts, the exception is only logged.
            ctx.startActivity(marketIntent(ctx));
        } catch (ActivityNotFoundException e) {
            LogUtils.log("no market: " + e);
        }
    }

    private void rememberInstall(VersionInfo info, String storeUpgrade) {
        getStorage().setLong("install_version_code", info.currentVersion);
        // Target, time, installed version and flag: for example, "101-<millis>-100-0" for a direct
        // install from 100 to 101.
        getStorage().setString("key_last_install_info",
                info.currentVersion + "-" + System.currentTimeMillis() + "-" + currentVersionCode + "-" + storeUpgrade);
    }

    /** Now lies in one of the "HH:mm-HH:mm" periods. */
    public boolean isInPeakPeriod(List<String> periods) {
        if (periods == null) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Minutes since midnight; for example, 13:45 gives 825.
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        for (String period : periods) {
            try {
                // A period without "-" or with a bad number throws and is skipped by the catch, so
                // one bad entry does not hide the rest.
                String[] ends = period.split("-");
                int start = toMinute(ends[0]);
                int end = toMinute(ends[1]);
                // Inclusive at both ends. When start > end the period wraps midnight:
                // "22:00-06:00" is 1320 to 360, so 23:00 (1380) and 03:00 (180) match and 12:00
                // (720) does not.
                if (start <= end ? minute >= start && minute <= end : minute >= start || minute <= end) {
                    return true;
                }
            } catch (RuntimeException ignored) {
            }
        }
        return false;
    }

    private static int toMinute(String time) {
        String[] parts = time.trim().split(":");
        // For example, " 8:30" trims to "8:30" and gives 510.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Downloads the apk of info on a worker thread, telling the listener. */
    public void download(final VersionInfo info, final UpgradeDownloadListener listener) {
        // Returns without calling the listener when there is no url.
        if (info == null || TextUtils.isEmpty(info.appHttpsUrl)) {
            return;
        }
        // A call while a download runs (the dialog reopened on the progress view) takes over its
        // progress and result.
        downloadListener = listener;
        if (downloadUrl != null) {
            return;
        }
        downloadUrl = info.appHttpsUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every download uses the same path, so a new download overwrites the last apk.
                File apk = new File(PathUtils.getApkPath(context));
                try {
                    downloadListener.onStart();
                    apk.getParentFile().mkdirs();
                    RawResponse response = options.getCallFactory().get(new Request.Builder().url(info.appHttpsUrl).method("GET").build()).execute();
                    // A status outside 200..299, or no body, closes any body and throws
                    // DownloadException with the server error code; the first catch passes it to
                    // onError unchanged.
                    if (response.code() < 200 || response.code() >= 300 || response.body() == null) {
                        if (response.body() != null) {
                            response.body().source().close();
                        }
                        throw new UpgradeDownloadListener.DownloadException("http " + response.code(), null,
                                UpgradeDownloadListener.DownloadException.CODE_SERVER_ERROR);
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    InputStream in = response.body().source();
                    try {
                        OutputStream out = new FileOutputStream(apk);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            // read returns -1 at end of stream, which ends the loop; progress
                            // reports the running byte count against contentLength.
                            while ((n = in.read(buffer)) > 0) {
                                out.write(buffer, 0, n);
                                done += n;
                                downloadListener.onProgress(done, total);
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    // Recorded only once the stream is fully written and both streams are closed;
                    // any exception above skips it.
                    getStorage().setLong("apk_version_code", info.currentVersion);
                    downloadListener.onDownloadSuccess(apk.getAbsolutePath(), apk.length());
                } catch (UpgradeDownloadListener.DownloadException e) {
                    downloadListener.onError(e);
                } catch (Exception e) {
                    // Any other failure, such as an IOException while reading, is wrapped with the
                    // connection error code.
                    downloadListener.onError(new UpgradeDownloadListener.DownloadException(e,
                            UpgradeDownloadListener.DownloadException.CODE_NET_CONNECTION_ERROR));
                } finally {
                    // Cleared whatever the outcome, so the next download call starts a new worker.
                    downloadUrl = null;
                }
            }
        }, "upgrade-download").start();
    }
}
