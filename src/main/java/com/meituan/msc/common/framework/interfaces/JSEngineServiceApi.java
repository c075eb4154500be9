package com.meituan.msc.common.framework.interfaces;

/**
 * The JS engine service of a page's render environment, as the library callbacks reach it.
 */
public interface JSEngineServiceApi {
    void handleEngineError(String errorMessage, int type);
}
