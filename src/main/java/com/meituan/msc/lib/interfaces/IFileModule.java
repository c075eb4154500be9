/*
 * Abstracts one app's file system: it exposes its base directories, checks, looks up and deletes
 * files by path, and turns app-rooted paths into real ones, which may be null.
 */
package com.meituan.msc.lib.interfaces;

import android.support.annotation.Nullable;

import com.meituan.dio.easy.DioFile;

import java.io.File;

public interface IFileModule {

    String getRootPath();

    String getTempDirectory();

    File getRootDir();

    String getUserDataPath();

    String getPackageRoot();

    String getBasePath();

    DioFile getDioFile(String arg);

    boolean exists(String filePath);

    void deleteFile(String filePath);

    /**
     * 带app根目录的路径转换为真实路径
     *
     * @param filePath
     */
    @Nullable
    String getRealPath(String filePath);
}
