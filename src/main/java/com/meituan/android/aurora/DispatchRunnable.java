/*
 * Runnable that, when run, calls runAt on its ItemTable with the index fixed at construction.
 */
package com.meituan.android.aurora;

public final class DispatchRunnable implements Runnable {

    public final ItemTable owner;
    public final int index;

    public DispatchRunnable(ItemTable owner, int i) {
        this.owner = owner;
        this.index = i;
    }

    @Override
    public final void run() {
        owner.runAt(index);
    }

}
