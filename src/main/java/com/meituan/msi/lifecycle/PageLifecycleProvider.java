/*
 * Lets an object expose the IPageLifecycleCallback it uses for page lifecycle events.
 */
package com.meituan.msi.lifecycle;

public interface PageLifecycleProvider {
    IPageLifecycleCallback getPageLifecycleCallback();
}
