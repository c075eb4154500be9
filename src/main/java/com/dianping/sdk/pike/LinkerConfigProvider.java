/*
 * Supplies NVLinker with the union ID taken from PikeCoreConfig and a fixed city ID of "1".
 */
package com.dianping.sdk.pike;

import dianping.com.nvlinker.NVLinker;

public final class LinkerConfigProvider implements NVLinker.ILikner {
    @Override
    public final String getUnionID() {
        return PikeCoreConfig.getUnionId();
    }

    @Override
    public final String getCityID() {
        return "1";
    }
}
