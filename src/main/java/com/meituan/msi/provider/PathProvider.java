/*
 * Contract for mapping paths and aliases to local files and exposing base directories.
 */
package com.meituan.msi.provider;

import java.io.File;

public interface PathProvider {
    File getBaseDir();

    String getCachePath();

    String getRootPath();

    String resolveAlias(String str);

    String resolvePath(String str, int i);

    String toLocalPath(String str);
}
