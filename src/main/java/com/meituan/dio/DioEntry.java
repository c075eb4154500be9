package com.meituan.dio;

/**
 * One file stored in a .dio archive: where its bytes lie in the archive and how they are stored.
 */
public final class DioEntry {
    /** How an entry's bytes are stored. */
    public static final class Config {
        public boolean encrypted;
    }

    public final String name;
    public final int offset;
    public final int length;
    private final Config config = new Config();

    public DioEntry(String name, int offset, int length) {
        this.name = name;
        this.offset = offset;
        this.length = length;
    }

    public int getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public Config getConfig() {
        return config;
    }
}
