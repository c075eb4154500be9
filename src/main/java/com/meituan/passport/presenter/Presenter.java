/*
 * Minimal presenter contract: a single teardown call.
 */
package com.meituan.passport.presenter;

public interface Presenter<VIEW> {

    void destroy();

}
