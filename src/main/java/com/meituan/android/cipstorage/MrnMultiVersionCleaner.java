/*
 * Removes older copies of downloaded MRN bundle files while keeping the newest version of each
 * bundle, then deletes cache files that match no known bundle and reports the bytes freed.
 * scheduleClean runs cleanOldVersions on a background thread after a delay. cleanOldVersions is a
 * no-op unless the "mrn" entry loaded by loadCleanConfigs is enabled. It fills the static
 * bundleInfoMap once with loadBundleInfos from the mrn_dio folder, sorts each bundle's versions
 * with BundleInfo.compareTo, and hands the same map to cleanUnmatchedFiles for two other folders.
 * The class lock guards both static caches, and because Java locks are reentrant, the nested
 * synchronized calls do not block.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CleanPolicy.CleanConfig;
import com.meituan.android.cipstorage.utils.CIPSLogger;
import com.meituan.android.cipstorage.utils.ListUtils;
import com.meituan.android.cipstoragemetrics.StorageDirs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.NumberUtils;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class MrnMultiVersionCleaner {

    /**
     * Clean settings keyed by product name, such as "mrn". It stays null until a load finds a
     * non-empty config.
     */
    public static volatile HashMap cleanConfigs;
    /**
     * Files found in mrn_dio, keyed by bundle name with one entry per version. It is built once
     * per process and not rebuilt on later runs.
     */
    public static volatile ConcurrentHashMap<String, List<BundleInfo>> bundleInfoMap;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One bundle file on disk. The natural order runs from oldest to newest version, so after
     * sorting, the last element is the newest.
     */
    public static final class BundleInfo implements Comparable<BundleInfo> {
        public String bundleName;
        public String version;
        /**
         * The absolute path of the file in mrn_dio that is deleted when this version is cleaned.
         */
        public String path;

        public static ChangeQuickRedirect changeQuickRedirect;

        public BundleInfo(String bundleName, String version, String path) {
            if (PatchProxy.isSupport(new Object[]{bundleName, version, path}, this, changeQuickRedirect, 355148)) {
                PatchProxy.accessDispatch(new Object[]{bundleName, version, path}, this, changeQuickRedirect, 355148);
            } else {
                this.bundleName = bundleName;
                this.version = version;
                this.path = path;
            }
        }

        // Falls back to the numeric part before a '-' in a version segment.
        public static int parseVersionNumber(String version, int compareResult) {
            if (PatchProxy.isSupport(
                    new Object[]{version, Integer.valueOf(compareResult)},
                    null,
                    changeQuickRedirect,
                    16171308)) {
                return (Integer) PatchProxy.accessDispatch(
                        new Object[]{version, Integer.valueOf(compareResult)},
                        null,
                        changeQuickRedirect,
                        16171308);
            }
            // With no '-', the given fallback comes back. For example, "beta" stays at
            // compareResult (-1), while "3-beta" yields 3 from the digits before the dash.
            if (TextUtils.isEmpty(version)) {
                return compareResult;
            }
            int index = version.indexOf("-");
            if (index < 0) {
                return compareResult;
            }
            return NumberUtils.parseInt(version.substring(0, index), compareResult);
        }

        /**
         * Compares dot-separated version strings segment by segment as numbers. A missing segment
         * counts as 0, so "1.2" equals "1.2.0", and "1.2" is less than "1.10" because 2 is less
         * than 10 at the second segment. If either version is empty or null, the result is 0, so
         * such entries keep their relative position when sorted.
         */
        @Override
        public final int compareTo(BundleInfo info) {
            int result = 1;
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, 12831159)) {
                result = (Integer) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, 12831159);
            } else {
                String version = this.version;
                String otherVersion = info.version;
                // A second PatchProxy check covers the comparison of the two version strings on
                // their own, separate from the check on the whole call.
                if (PatchProxy.isSupport(new Object[]{version, otherVersion}, null, changeQuickRedirect, 6645024)) {
                    result = (Integer) PatchProxy.accessDispatch(
                            new Object[]{version, otherVersion}, null, changeQuickRedirect, 6645024);
                } else {
                    if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(otherVersion)) {
                        String[] versions = version.split("\\.");
                        String[] otherVersions = otherVersion.split("\\.");
                        int maxLength = Math.max(versions.length, otherVersions.length);
                        int i = 0;
                        while (i < maxLength) {
                            int value = 0;
                            int otherValue = 0;
                            if (i < versions.length) {
                                value = NumberUtils.parseInt(versions[i], -1);
                            }
                            if (i < otherVersions.length) {
                                otherValue = NumberUtils.parseInt(otherVersions[i], -1);
                            }
                            // A segment that does not parse to a number is retried through
                            // parseVersionNumber, so "2-rc" compares as 2.
                            if (value == -1) {
                                value = parseVersionNumber(versions[i], value);
                            }
                            if (otherValue == -1) {
                                otherValue = parseVersionNumber(otherVersions[i], otherValue);
                            }
                            // Only when both segments stay unparseable and differ does the order
                            // fall back to String.compareTo. If just one side is -1, it sorts
                            // below any parsed value of zero or more.
                            if (value == -1
                                    && otherValue == -1
                                    && !TextUtils.equals(versions[i], otherVersions[i])) {
                                return versions[i].compareTo(otherVersions[i]);
                            } else if (value < otherValue) {
                                return -1;
                            } else {
                                if (value > otherValue) {
                                    return 1;
                                }
                                i++;
                            }
                        }
                        return 0;
                    }
                    return 0;
                }
            }
            return result;
        }

        @Override
        public final String toString() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5083873)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5083873);
            }
            final StringBuilder sb = new StringBuilder("BundleInfo{");
            sb.append("bundleName='").append(bundleName).append('\'');
            sb.append(", version='").append(version).append('\'');
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Runs the whole clean under the class lock, so overlapping calls from several threads take
     * turns.
     */
    public static void cleanOldVersions(Context context) {
        CleanConfig config;
        boolean isMetrics = false;
        synchronized (MrnMultiVersionCleaner.class) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 14411978)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 14411978);
            } else {
                config = getMrnConfig();
                // A missing config or enable set to false skips all work, including loading bundle
                // data and reporting.
                if (config != null && config.enable) {
                    isMetrics = true;
                }
                if (isMetrics) {
                    List<String> whitelist = config.whitelist;
                    // The map is loaded only on the first enabled run; later runs reuse the
                    // entries gathered then.
                    if (bundleInfoMap == null) {
                        bundleInfoMap = new ConcurrentHashMap();
                        loadBundleInfos(context, bundleInfoMap);
                    }
                    JSONObject deleteDetailInfo = new JSONObject();
                    long deletedSum = 0;
                    long failedSum = 0;
                    long deletedAssetsLength = 0;
                    for (Map.Entry<String, List<BundleInfo>> entry : bundleInfoMap.entrySet()) {
                        String bundleName = entry.getKey();
                        // Whitelisted bundle names keep every version.
                        if (whitelist == null || !whitelist.contains(bundleName)) {
                            List<BundleInfo> bundleInfoList = entry.getValue();
                            // A bundle with a single version is never touched here.
                            if (bundleInfoList.size() > 1) {
                                BundleInfo latestVersionBundle;
                                // Sorting in place with compareTo puts the newest version at the
                                // end, which the next line picks as the one to keep.
                                Collections.sort(bundleInfoList);
                                latestVersionBundle = (BundleInfo) bundleInfoList.get(bundleInfoList.size() - 1);
                                CIPSLogger.getInstance()
                                        .log(
                                                "PostDownloadCleaner",
                                                "latestVersionBundle",
                                                latestVersionBundle,
                                                "bundleInfoList",
                                                bundleInfoList);
                                for (BundleInfo bundle : bundleInfoList) {
                                    try {
                                        File storeFile = new File(bundle.path);
                                        long assetsLength = storeFile.length();
                                        // The newest version and any version accessed at or after
                                        // CleanConstants.accessTimeThreshold are kept, and their
                                        // sizes are added to failedSum, which is reported as
                                        // deleteFailedSum.
                                        if (bundle == latestVersionBundle
                                                || FileUtils.getLastAccessTime(storeFile) >= CleanConstants.accessTimeThreshold) {
                                            failedSum += assetsLength;
                                        } else {
                                            CIPSLogger.getInstance()
                                                    .log("PostDownloadCleaner", "initClean deleteFile", bundle.path);
                                            // The size returned by deleteFile is both added to the
                                            // total and recorded in deleteDetailInfo under the
                                            // file name.
                                            deletedAssetsLength = FileSizeUtils.deleteFile(storeFile);
                                            deletedSum += deletedAssetsLength;
                                            deleteDetailInfo.put(storeFile.getName(), deletedAssetsLength);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // The two unmatched-file sweeps look under the app data folder, in the
                    // mrn_attachment and code_cache paths, and use the same bundle map as the
                    // version clean.
                    File cacheFilesDir = StorageDirs.getDataDir(context);
                    File attachmentFilesDir = new File(cacheFilesDir.getAbsolutePath()
                            + "/files/cips/common/mrn_default/assets/mrn_attachment");
                    long clearedSize = deletedSum + cleanUnmatchedFiles(attachmentFilesDir, bundleInfoMap, deleteDetailInfo);
                    deletedAssetsLength = cleanUnmatchedFiles(
                            new File(cacheFilesDir.getAbsolutePath() + "/files/cips/common/mrn_cache/assets/code_cache"),
                            bundleInfoMap,
                            deleteDetailInfo);
                    // deletedSum now holds the bytes freed by all three steps. For example, 300
                    // from old versions, 50 from attachments and 20 from code cache give 370.
                    deletedSum = clearedSize + deletedAssetsLength;
                    // A report is sent when anything was freed or any file was listed, even if the
                    // listed sizes add up to 0.
                    if (deletedSum > 0 || deleteDetailInfo.length() > 0) {
                        Map<String, Object> extraInfo = new HashMap();
                        extraInfo.put("framework", "mrn");
                        extraInfo.put("deleteFailedSum", Long.valueOf(failedSum));
                        CipsReporter.reportMetric(
                                "multiVersionClean",
                                "",
                                deletedSum,
                                extraInfo,
                                deleteDetailInfo.toString());
                    } else {
                        CIPSLogger.getInstance().log("PostDownloadCleaner", "delete nothing");
                    }
                }
            }
        }
    }

    /**
     * Loads the configs when they are still null and returns the "mrn" entry, or null when there
     * is no config or no such key. An empty remote config leaves cleanConfigs null, so the load is
     * tried again on the next call.
     */
    public static synchronized CleanConfig getMrnConfig() {
        CleanConfig cleanConfig = null;
        synchronized (MrnMultiVersionCleaner.class) {
            if (PatchProxy.isSupport(new Object[]{"mrn"}, null, changeQuickRedirect, 13951545)) {
                cleanConfig = (CleanConfig)
                        PatchProxy.accessDispatch(
                                new Object[]{"mrn"}, null, changeQuickRedirect, 13951545);
            } else {
                if (cleanConfigs == null) {
                    loadCleanConfigs();
                }
                if (cleanConfigs != null) {
                    cleanConfig = (CleanConfig) cleanConfigs.get("mrn");
                }
            }
        }
        return cleanConfig;
    }

    /**
     * Builds cleanConfigs from the "multiVersionClean" JSON config. Each key is a product name
     * whose object gives an enable flag (default false) and a whitelist.
     */
    public static synchronized void loadCleanConfigs() {
        synchronized (MrnMultiVersionCleaner.class) {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11379317)) {
                PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11379317);
            } else {
                JSONObject featureSwitches = CipsReporter.FeatureFlagsApi.getJsonConfig("multiVersionClean", new JSONObject());
                // A null or empty config leaves any earlier cleanConfigs unchanged.
                if (featureSwitches != null && featureSwitches.length() > 0) {
                    cleanConfigs = new HashMap();
                    Iterator<String> iterator = featureSwitches.keys();
                    while (iterator.hasNext()) {
                        String productName = (String) iterator.next();
                        JSONObject object = featureSwitches.optJSONObject(productName);
                        // Keys whose value is not a JSON object are skipped.
                        if (object != null) {
                            CleanConfig config = new CleanConfig(
                                    object.optBoolean("enable", false),
                                    null,
                                    null,
                                    null,
                                    ListUtils.toStringList(object.optJSONArray("whitelist")));
                            cleanConfigs.put(productName, config);
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes every entry of rootFile whose name has the form <bundle>_<suffix> and matches no
     * known bundle version, then returns the bytes freed. Names with no '_' after the first
     * character are kept. A missing folder returns 0.
     */
    public static long cleanUnmatchedFiles(
            File rootFile, ConcurrentHashMap<String, List<BundleInfo>> bundleInfoMap, JSONObject deleteDetailInfo) {
        if (PatchProxy.isSupport(
                new Object[] {rootFile, bundleInfoMap, deleteDetailInfo}, null, changeQuickRedirect, 15892491)) {
            return ((Long) PatchProxy.accessDispatch(
                            new Object[] {rootFile, bundleInfoMap, deleteDetailInfo},
                            null,
                            changeQuickRedirect,
                            15892491))
                    .longValue();
        }
        long clearedSize = 0;
        long deletedAssetsLength = 0;
        if (rootFile.exists()) {
            File[] storeFiles = rootFile.listFiles();
            if (storeFiles != null && storeFiles.length > 0) {
                for (File storeFile : storeFiles) {
                    String fileName = storeFile.getName();
                    // The bundle name is everything before the last '_', so "my_app_1.2" belongs
                    // to bundle "my_app".
                    int separatorIndex = fileName.lastIndexOf("_");
                    if (separatorIndex > 0) {
                        String bundleName = fileName.substring(0, separatorIndex);
                        boolean isExist = false;
                        List<BundleInfo> bundleInfoList = (List) bundleInfoMap.get(bundleName);
                        if (bundleInfoList != null) {
                            for (BundleInfo bundle : bundleInfoList) {
                                // A file is kept when a known "<bundleName>_<version>" begins with
                                // its name. For example, the file "foo_1.2" matches version
                                // "1.2.3" of bundle foo. A bundle whose version is null takes part
                                // as "foo_null".
                                if ((bundle.bundleName + "_" + bundle.version)
                                        .startsWith(fileName)) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        // When bundleInfoList is null, the bundle is unknown, so all of its files
                        // are deleted.
                        if (!isExist) {
                            CIPSLogger.getInstance()
                                    .log(
                                            "PostDownloadCleaner",
                                            "codeCache deleteFile",
                                            storeFile.getAbsolutePath(),
                                            bundleName,
                                            "bundleInfoList",
                                            bundleInfoList);
                            deletedAssetsLength = FileSizeUtils.deleteFile(storeFile);
                            clearedSize += deletedAssetsLength;
                            try {
                                deleteDetailInfo.put(storeFile.getName(), deletedAssetsLength);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return clearedSize;
    }

    /**
     * Adds one BundleInfo per regular file found in mrn_dio under the app data folder to the given
     * map. A missing folder or an empty one leaves the map empty.
     */
    @RequiresApi(api = 26)
    public static synchronized void loadBundleInfos(
            Context context, ConcurrentHashMap<String, List<BundleInfo>> bundleInfoMap) {
        synchronized (MrnMultiVersionCleaner.class) {
            if (PatchProxy.isSupport(
                    new Object[] {context, "/files/cips/common/mrn_default/assets/mrn_dio", bundleInfoMap},
                    null, changeQuickRedirect, 14355565)) {
                PatchProxy.accessDispatch(
                        new Object[] {context, "/files/cips/common/mrn_default/assets/mrn_dio", bundleInfoMap},
                        null, changeQuickRedirect, 14355565);
            } else {
                File dio = new File(StorageDirs.getDataDir(context).getAbsolutePath()
                        + "/files/cips/common/mrn_default/assets/mrn_dio");
                if (dio.exists() && dio.isDirectory()) {
                    File[] files = dio.listFiles();
                    if (files != null && files.length > 0) {
                        for (File file : files) {
                            if (FileUtils.isRegularFile(file)) {
                                // File names look like <bundleName>_<version>.<extension>
                                String name = file.getName();
                                // The split uses the last '_', so underscores inside bundle names
                                // survive, and a name starting with '_' is skipped.
                                int separatorIndex = name.lastIndexOf("_");
                                if (separatorIndex > 0) {
                                    List bundleInfoList;
                                    String bundleName = name.substring(0, separatorIndex);
                                    int extensionIndex = name.lastIndexOf(".");
                                    String version = null;
                                    // The version runs from just after the '_' to the last '.'.
                                    // For example, "foo_1.2.zip" gives version "1.2". With no dot
                                    // after the '_', as in "foo_12", the version is null, which
                                    // compareTo treats as equal to any other.
                                    if (extensionIndex > separatorIndex + 1) {
                                        version = name.substring(separatorIndex + 1, extensionIndex);
                                    }
                                    // Several files for the same bundle share one list, which
                                    // cleanOldVersions later sorts.
                                    List<BundleInfo> fileInfos = (List) bundleInfoMap.get(bundleName);
                                    if (fileInfos == null) {
                                        List<BundleInfo> bundleInfos = new ArrayList();
                                        bundleInfoMap.put(bundleName, bundleInfos);
                                        bundleInfoList = bundleInfos;
                                    } else {
                                        bundleInfoList = fileInfos;
                                    }
                                    bundleInfoList.add(new BundleInfo(bundleName, version, file.getAbsolutePath()));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands cleanOldVersions to a single-thread scheduled executor named "cleanMrnMultiVersion"
     * with a 10,000 ms delay and returns at once.
     */
    public static void scheduleClean(Context context) {
        if (PatchProxy.isSupport(new Object[]{context, Long.valueOf(10000L)}, null, changeQuickRedirect, 16271891)) {
            PatchProxy.accessDispatch(new Object[]{context, Long.valueOf(10000L)}, null, changeQuickRedirect, 16271891);
            return;
        }
        ScheduledExecutorService executor = Jarvis.newSingleThreadScheduledExecutor("cleanMrnMultiVersion");
        executor.schedule(new CleanMrnMultiVersionTask(context), 10000L, TimeUnit.MILLISECONDS);
        // The delayed task still runs; the thread ends once it completes.
        executor.shutdown();
    }
}
