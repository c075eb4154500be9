package com.meituan.msi.provider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IContainerStageProvider {
    /** The stage of the container (page stage, "Preload"), "" when unknown. */
    String getStage();


    /**
     * SOURCE retention: discarded at compile time, invisible to reflection.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StageDef {
    }
}
