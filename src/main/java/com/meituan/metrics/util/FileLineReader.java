package com.meituan.metrics.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Reads a text file line by line until the handler has what it needs.
 */
public final class FileLineReader {
    public interface LineHandler {
        /** Returns false once no more lines are wanted. */
        boolean onLine(String line);
    }

    private FileLineReader() {
    }

    /** False when the file cannot be read. */
    public static boolean readLines(String path, LineHandler handler) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(path));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!handler.onLine(line)) {
                        break;
                    }
                }
                return true;
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
