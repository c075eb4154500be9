/*
 * Resolves a path against the disk to learn whether it leads into a .dio archive, then answers
 * file queries from either the plain file or the archive's index. The constructor fixes archive
 * and inner once. Each later query (exists, length, listFiles, getInputStream) rereads the index
 * through DioFormat.readIndex, so no index is cached between calls. Directories inside an archive
 * exist only as slash-separated prefixes of entry names, found through children.
 */
package com.meituan.dio.easy;

import com.meituan.dio.DioEntry;
import com.meituan.dio.DioFormat;
import com.meituan.dio.RangeFileChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A path that may lead into a .dio archive: "pkg.dio/pages/a.js" names the entry "pages/a.js" of
 * the archive "pkg.dio". Paths outside any archive are plain files.
 */
public class DioFile {
    private final String path;
    /** The archive the path leads into, or null for a plain file. */
    private final File archive;
    /** The entry path inside the archive, "" for the archive itself. */
    private final String inner;

    public DioFile(String path) {
        this.path = trim(path);
        File found = null;
        String rest = "";
        File probe = new File(this.path);
        // Walks up from the full path to the first ancestor that is a regular file. For
        // "pkg.dio/pages/a.js", neither "pkg.dio/pages/a.js" nor "pkg.dio/pages" is a file on disk
        // but "pkg.dio" is, so inner becomes "pages/a.js".
        while (probe != null) {
            if (probe.isFile()) {
                // The first regular file ends the walk even when it is not an archive, which
                // leaves a plain file.
                if (probe.getName().endsWith(".dio") || DioFormat.isDioArchive(probe)) {
                    found = probe;
                    // The +1 drops the slash after the archive path; a path that is the archive
                    // itself gives "".
                    rest = this.path.length() > probe.getPath().length() ? this.path.substring(probe.getPath().length() + 1) : "";
                }
                break;
            }
            probe = probe.getParentFile();
        }
        this.archive = found;
        this.inner = rest;
    }

    public DioFile(String parent, String child) {
        this(trim(parent) + "/" + trim(child));
    }

    private static String trim(String value) {
        String result = value == null ? "" : value;
        // Trailing slashes are removed, but a lone "/" is kept; null becomes "".
        while (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    /** Whether the path lies in (or is) a .dio archive. */
    public boolean isDioFile() {
        return archive != null;
    }

    /** The file on disk that holds this path: the archive, or the plain file. */
    public File getLocalFile() {
        return archive != null ? archive : new File(path);
    }

    private Map<String, DioEntry> index() throws IOException {
        return DioFormat.readIndex(archive);
    }

    private DioEntry entry() throws IOException {
        // Null for the archive itself or for a name that is not in the index.
        return inner.isEmpty() ? null : index().get(inner);
    }

    public boolean exists() {
        if (archive == null) {
            return new File(path).exists();
        }
        if (inner.isEmpty()) {
            return true;
        }
        try {
            Map<String, DioEntry> index = index();
            // A name that is only a directory prefix of entries, such as "pages" for "pages/a.js",
            // also exists.
            return index.containsKey(inner) || !children(index).isEmpty();
        } catch (IOException e) {
            return false;
        }
    }

    public long length() {
        if (archive == null) {
            return new File(path).length();
        }
        try {
            DioEntry entry = entry();
            // A missing entry, the archive root and an unreadable index all give 0.
            return entry == null ? 0 : entry.getLength();
        } catch (IOException e) {
            return 0;
        }
    }

    private Set<String> children(Map<String, DioEntry> index) {
        Set<String> names = new LinkedHashSet<>();
        // Only the first segment after the prefix is kept, without duplicates, in index order:
        // inner "pages" with entries "pages/a.js" and "pages/sub/b.js" gives {"a.js", "sub"}.
        String prefix = inner.isEmpty() ? "" : inner + "/";
        for (String name : index.keySet()) {
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                String rest = name.substring(prefix.length());
                int slash = rest.indexOf('/');
                names.add(slash < 0 ? rest : rest.substring(0, slash));
            }
        }
        return names;
    }

    /** The files directly under this path, or null when it is no directory. */
    public DioFile[] listFiles() {
        if (archive == null) {
            File[] files = new File(path).listFiles();
            if (files == null) {
                return null;
            }
            DioFile[] result = new DioFile[files.length];
            for (int i = 0; i < files.length; i++) {
                result[i] = new DioFile(files[i].getPath());
            }
            return result;
        }
        try {
            Set<String> names = children(index());
            // An entry file and an empty or unknown directory both give null, as File.listFiles
            // does for a non-directory.
            if (names.isEmpty()) {
                return null;
            }
            List<DioFile> result = new ArrayList<>();
            for (String name : names) {
                // Each child is resolved again from disk through the path constructor.
                result.add(new DioFile(path, name));
            }
            return result.toArray(new DioFile[0]);
        } catch (IOException e) {
            return null;
        }
    }

    public InputStream getInputStream() throws IOException {
        if (archive == null) {
            return new FileInputStream(path);
        }
        DioEntry entry = entry();
        if (entry == null) {
            throw new IOException("no entry " + inner + " in " + archive);
        }
        RandomAccessFile file = new RandomAccessFile(archive, "r");
        // The stream reads through a RangeFileChannel built from the archive's channel and the
        // entry.
        return Channels.newInputStream(new RangeFileChannel(file.getChannel(), entry));
    }

    /** Copies this file's bytes to dest, replacing it. */
    public void extractTo(File dest) throws IOException {
        File parent = dest.getParentFile();
        // Missing parent directories are created, and FileOutputStream then truncates any existing
        // dest.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = getInputStream();
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    @Override
    public String toString() {
        return path;
    }
}
