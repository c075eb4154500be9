/*
 * Accepts file names that do not contain the current pid, so TrimMemRecorder's cleanup keeps this
 * process's own files.
 */
package com.meituan.metrics.exitinfo;

import android.os.Process;

import java.io.File;
import java.io.FilenameFilter;

public final class OwnPidFileFilter implements FilenameFilter {

    @Override
    public final boolean accept(File dir, String name) {
        // 排除文件名含当前进程 pid 的文件
        return !name.contains(String.valueOf(Process.myPid()));
    }
}
