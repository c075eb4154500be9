package com.meituan.msi.page;

/**
 * Listener a component view holds for its page.
 */
public interface ViewListener {
}
