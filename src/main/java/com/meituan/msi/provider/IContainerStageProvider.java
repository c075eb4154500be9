package com.meituan.msi.provider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IContainerStageProvider {

    /**
     * SOURCE retention: discarded at compile time, invisible to reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StageDef {
    }
}
