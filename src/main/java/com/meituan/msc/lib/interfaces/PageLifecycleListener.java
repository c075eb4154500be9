/*
 * Receives a page's lifecycle transitions, from start through destroy.
 */
package com.meituan.msc.lib.interfaces;

public interface PageLifecycleListener {

    void onDestroy();

    void onResume();

    void onPause();

    void onStop();

    void onStart();

}
