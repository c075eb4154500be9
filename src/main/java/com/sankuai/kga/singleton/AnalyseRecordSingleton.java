/*
 * Creates one AnalyseRecord when the class loads; every getAnalyseRecord caller shares and mutates
 * it.
 */
package com.sankuai.kga.singleton;

/**
 * The process's one AnalyseRecord.
 */
public final class AnalyseRecordSingleton {
    private static final AnalyseRecord RECORD = new AnalyseRecord();

    public static AnalyseRecord getAnalyseRecord() {
        return RECORD;
    }
}
