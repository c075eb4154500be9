/*
 * Pushes the task's user into RecommendUserManager: the user is added with 1200 when the task is
 * initialized, and updated otherwise.
 */
package com.meituan.passport;

public final class RecommendRunnable implements Runnable {
    public final PassportManager task;

    @Override // java.lang.Runnable
    public final void run() {
        if (this.task.initialized) {
            RecommendUserManager.getInstance().addRecommendUser(this.task.user, 1200);
        } else {
            RecommendUserManager.getInstance().updateRecommendUser(this.task.user);
        }
    }

    public RecommendRunnable(PassportManager task) {
        this.task = task;
    }
}
