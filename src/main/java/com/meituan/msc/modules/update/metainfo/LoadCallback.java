package com.meituan.msc.modules.update.metainfo;

import com.meituan.msc.modules.apploader.events.AppLoadException;

/**
 * Outcome of a meta-info load: the AppMetaInfoWrapper, or why it failed.
 */
public interface LoadCallback {
    void onSuccess(Object result);

    void onFailure(String message, AppLoadException exception);
}
