package com.meituan.msc.modules.update.pkg;

import android.support.annotation.NonNull;

import com.meituan.msc.modules.apploader.events.AppLoadException;

/**
 * Outcome of a package download. The failure arrives through onFail; a receiver may implement it
 * under either name.
 */
public interface PackageDownloadCallback<T> {
    void onSuccess(@NonNull T result);

    default void onFail(String message, AppLoadException exception) {
        onFailure(message, exception);
    }

    default void onFailure(String message, AppLoadException exception) {
    }
}
