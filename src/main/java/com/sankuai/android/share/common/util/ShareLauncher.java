package com.sankuai.android.share.common.util;

/** Written from its callers; holds only the members they use. */
public class ShareLauncher {
    public static class Callback {
    }

    public interface CompleteListener {
    }

    public interface PrepareCallback {
    }

    public static class TaskExecutor {
    }

    public static class WorkExecutor {
    }
}
