package com.sankuai.android.share.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Prepares a share before it goes to a channel: the poster config, the share text and the image
 * are made ready in parallel (at most 4 s, ShareWorkRunnable type 0), then the callback completes.
 */
public final class ShareLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Pool of the poster tasks. */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /** Serial background executor of the share work. */
    public static final WorkExecutor workExecutor = new WorkExecutor();

    private ShareLauncher() {
    }

    /** Told when a preparation is complete. */
    public interface Callback {
        void complete();
    }

    public interface CompleteListener extends Callback {
    }

    public interface PrepareCallback extends Callback {
    }

    /** Runs tasks one after another on a background thread. */
    public static class WorkExecutor {
        private final ExecutorService service = Executors.newSingleThreadExecutor();

        public void execute(Runnable runnable) {
            service.execute(runnable);
        }
    }

    /** Runs tasks on the main thread. */
    public static class TaskExecutor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }

    /** Base of the preparation tasks: the work, then the latch count down. */
    abstract static class PrepareTask implements Runnable {
        final Context context;
        final ShareBaseBean bean;
        final CountDownLatch latch;

        PrepareTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            this.context = context;
            this.bean = bean;
            this.latch = latch;
        }

        abstract void work();

        @Override
        public void run() {
            try {
                work();
            } finally {
                latch.countDown();
            }
        }
    }

    /** Fills the poster config from the bean (PosterView.preparePosterConfig) and loads its logo. */
    public static class PosterTask extends PrepareTask {
        public PosterTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            super(context, bean, latch);
        }

        @Override
        void work() {
            PosterConfig config = PosterView.preparePosterConfig(bean);
            if (config != null && config.getLogoBitmap() == null) {
                config.setLogoBitmap(ShareImageLoader.decode(config.getLogoImageUrl()));
            }
        }
    }

    /** Makes sure the share has a text (the title when no content is set). */
    public static class TextTask extends PrepareTask {
        public TextTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            super(context, bean, latch);
        }

        @Override
        void work() {
            if (bean != null && (bean.getContent() == null || bean.getContent().isEmpty())) {
                bean.setContent(bean.getTitle());
            }
        }
    }

    /** Loads the share image once so that the channel finds it ready. */
    public static class ImageTask extends PrepareTask {
        public ImageTask(Context context, ShareBaseBean bean, CountDownLatch latch) {
            super(context, bean, latch);
        }

        @Override
        void work() {
            if (bean != null) {
                ShareImageLoader.decode(bean.getImageUrl());
            }
        }
    }

    /**
     * Prepares the share; the callback completes on the work executor. The waiting runnable goes to
     * the pool, as the text and image tasks it waits for queue on the work executor.
     */
    public static void prepare(Context context, ShareBaseBean bean, Callback callback) {
        executor.execute(new ShareWorkRunnable(context, bean, callback, 0));
    }

    /** Prepares the poster share of the panel; the listener then shows the poster. */
    public static void sharePoster(FragmentActivity activity, ShareBaseBean bean, CompleteListener listener) {
        prepare(activity, bean, listener);
    }
}
