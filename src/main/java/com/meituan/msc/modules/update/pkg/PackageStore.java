package com.meituan.msc.modules.update.pkg;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloaded packages, by name: a shared store of all pre-downloads, and one per runtime for the
 * packages its launch loaded.
 */
public class PackageStore {
    private static final Map<String, PackageInfoWrapper> SHARED = new ConcurrentHashMap<>();
    private final Map<String, PackageInfoWrapper> packages = new ConcurrentHashMap<>();

    public static void save(String name, PackageInfoWrapper info) {
        SHARED.put(String.valueOf(name), info);
    }

    public void save(PackageInfoWrapper info) {
        packages.put(String.valueOf(info.getPackageName()), info);
    }
}
