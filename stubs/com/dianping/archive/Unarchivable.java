// Stand-in for the outside DP archive library (com.dianping.archive): a model read from an archive.
package com.dianping.archive;

public interface Unarchivable {
    void unarchive(Unarchiver unarchiver) throws ArchiveException;
}
