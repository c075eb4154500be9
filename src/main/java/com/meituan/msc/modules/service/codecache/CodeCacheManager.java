package com.meituan.msc.modules.service.codecache;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Code cache of downloaded packages: the entry script of each prepared package version, ready for
 * the engine to compile ahead. The Java stand-in engine keeps no compiled code, so preparing records
 * the script that would be compiled.
 */
public final class CodeCacheManager {
    private static final CodeCacheManager INSTANCE = new CodeCacheManager();
    private final Map<String, DioFile> prepared = new ConcurrentHashMap<>();

    public static CodeCacheManager getInstance() {
        return INSTANCE;
    }

    public void prepareCodeCache(String packageName, String version, PackageInfoWrapper packageInfo) {
        if (packageInfo == null || packageInfo.getDDResource() == null) {
            return;
        }
        DioFile entry = packageInfo.getEntryFile();
        if (entry.exists()) {
            prepared.put(packageName + "@" + version, entry);
            MSCLogger.info("CodeCacheManager", "prepared", packageName, version);
        }
    }
}
