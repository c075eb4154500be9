package com.meituan.msc.modules.api.msi;

import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msi.provider.PathProvider;

import java.io.File;

/**
 * Files of a runtime's APIs: temp files (named "msifile://name") live in the app's cache folder,
 * "/path" and "mscfile://msc_{appId}/path" are files of the app's package, an existing file of the
 * device stays as it is. Relative paths are resolved by msi's DefaultPathProvider around this one.
 */
public final class MsiPathProvider implements PathProvider {
    /** Scheme of the temp files that the APIs hand to the page. */
    public static final String TEMP_SCHEME = "msifile://";
    private final MSCRuntime runtime;

    public MsiPathProvider(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    private IFileModule files() {
        return runtime.getModule(IFileModule.class);
    }

    /** The app's own folder under the host's files folder. */
    @Override
    public File getBaseDir() {
        return files().getRootDir();
    }

    /** The app's cache folder, made when missing. */
    @Override
    public String getCachePath() {
        File dir = new File(files().getTempDirectory());
        dir.mkdirs();
        return dir.getPath();
    }

    @Override
    public String getRootPath() {
        return files().getRootPath();
    }

    /** The page's name of a temp file in the cache folder. */
    @Override
    public String resolveAlias(String fileName) {
        return TEMP_SCHEME + fileName;
    }

    /** Where a new file of the kind goes, relative to its folder: temp files (0) by their name, others under "usr". */
    @Override
    public String resolvePath(String fileName, int kind) {
        return kind == 0 ? fileName : new File("usr", fileName).getPath();
    }

    /** The device path of a page's path; other urls (http, content...) are returned unchanged. */
    @Override
    public String toLocalPath(String path) {
        if (path == null || path.isEmpty()) {
            return path;
        }
        if (path.startsWith(TEMP_SCHEME)) {
            return new File(getCachePath(), path.substring(TEMP_SCHEME.length())).getPath();
        }
        if (path.startsWith("file://")) {
            return path.substring("file://".length());
        }
        if (path.startsWith("/") && new File(path).exists()) {
            return path;
        }
        if (path.startsWith("/") || path.startsWith(files().getBasePath())) {
            return files().getRealPath(path);
        }
        return path;
    }
}
