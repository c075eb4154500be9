/*
 * Runnable that calls release() on one CoverImageView, posted to the main looper by
 * MPCoverImageManager.
 */
package com.meituan.msc.mmpviews.coverimage;

public final class ReleaseViewTask implements Runnable {
    public final CoverImageView view;

    public ReleaseViewTask(CoverImageView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.release();
    }
}
