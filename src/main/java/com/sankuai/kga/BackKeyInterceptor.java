package com.sankuai.kga;

/**
 * Whether the home container swallows the back key instead of leaving the app. Off unless
 * interceptBack is set.
 */
public final class BackKeyInterceptor {
    private static final BackKeyInterceptor INSTANCE = new BackKeyInterceptor();
    public volatile boolean interceptBack;

    public static BackKeyInterceptor getInstance() {
        return INSTANCE;
    }

    public boolean shouldInterceptBack() {
        return interceptBack;
    }
}
