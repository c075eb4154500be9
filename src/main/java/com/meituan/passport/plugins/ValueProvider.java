package com.meituan.passport.plugins;

import rx.Observable;

/**
 * A value the host supplies later (e.g. a page URL); login requests wait for it.
 */
public interface ValueProvider {
    Observable<String> observeValue();
}
