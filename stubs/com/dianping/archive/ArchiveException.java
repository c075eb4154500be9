// Stand-in for the outside DP archive library (com.dianping.archive): a malformed archive.
package com.dianping.archive;

public class ArchiveException extends Exception {
    public ArchiveException(String message) {
        super(message);
    }
}
