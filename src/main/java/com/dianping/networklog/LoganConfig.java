package com.dianping.networklog;

import android.util.Pair;

import com.dianping.networklog.model.WriteState;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Logan's size quotas and switches. A type listed in typeConfigs gets its own "type<N>" folder and
 * quota (WriteState: lastWriteTime is the folder quota, writtenBytes the file quota); all other
 * types share the "common" folder.
 */
public final class LoganConfig {

    private LoganConfig() {
    }

    /** the common file quota, 2 MB */
    public static long fileLimit = 2L * 1024 * 1024;
    /** the common folder quota, 10 MB */
    public static long totalSize = 10L * 1024 * 1024;
    /** all logs together, 60 MB */
    public static long folderLimit = 60L * 1024 * 1024;
    /** log files are kept seven days */
    public static long keepTime = 7L * 24 * 60 * 60 * 1000;
    public static boolean fileLimited = true;
    public static boolean typeTrimEnabled = true;
    public static boolean typeSizeEnabled = false;
    public static boolean rotateByType = true;
    public static boolean multiSpaceEnabled = false;
    public static boolean commonExclusive = false;
    public static boolean enableFilters = false;
    public static List<Pair<Pattern, String>> filters;
    public static final Map<Integer, WriteState> typeConfigs = new ConcurrentHashMap<>();
    /** per sub-process space: folder quota, file quota */
    public static final Map<String, long[]> subSpaces = new ConcurrentHashMap<>();

    public static Map<Integer, WriteState> getTypeConfigs() {
        return typeConfigs;
    }

    public static Map<Integer, WriteState> getWriteStates() {
        return typeConfigs;
    }

    public static boolean hasTypeConfig(int logType) {
        return typeConfigs.containsKey(logType);
    }

    public static boolean hasTypeSpace(int logType) {
        return typeConfigs.containsKey(logType);
    }

    public static boolean isRotateByType() {
        return rotateByType;
    }

    public static boolean isMultiSpaceEnabled() {
        return multiSpaceEnabled;
    }

    public static boolean isTypeSizeEnabled() {
        return typeSizeEnabled;
    }

    public static boolean isTypeSizeCounted() {
        return typeSizeEnabled;
    }

    public static boolean isTypeSpaceEnabled() {
        return typeTrimEnabled;
    }

    public static long getCommonLogSize() {
        return fileLimit;
    }

    public static long getCommonDirSize() {
        return totalSize;
    }

    public static boolean isCommonExclusive() {
        return commonExclusive;
    }

    public static long getRetentionTime() {
        return keepTime;
    }

    public static int getSubDirSize(String spaceKey) {
        long[] space = spaceKey == null ? null : subSpaces.get(spaceKey);
        return (int) (space == null ? totalSize : space[0]);
    }

    public static long getSubLogSize(String spaceKey) {
        long[] space = spaceKey == null ? null : subSpaces.get(spaceKey);
        return space == null ? fileLimit : space[1];
    }

    public static boolean isSubExclusive(String spaceKey) {
        return commonExclusive;
    }
}
