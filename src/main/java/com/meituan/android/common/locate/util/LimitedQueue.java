/*
 * A first-in, first-out list that keeps only the newest elements: add and addAll append to the
 * tail through LinkedList, then drop elements from the head until size() is at most limit. Both
 * methods run the patch check first, and both rely on the limit field set in the constructor.
 */
package com.meituan.android.common.locate.util;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A queue that drops its oldest elements once it holds more than {@code limit} items.
 */
public class LimitedQueue<E> extends LinkedList<E> {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Maximum number of elements kept once an add or addAll call returns; it is public, so a
	 * changed value only takes effect on the next add or addAll.
	 */
	public int limit;

	static {
		com.meituan.android.paladin.PaladinReporter.reportId(-1792183258939901970L);
	}

	public LimitedQueue(int limit) {
		Object[] args = {new Integer(limit)};
		ChangeQuickRedirect redirect = LimitedQueue.changeQuickRedirect;
		// Hot-patch dispatch: a loaded patch replaces this body
		if (PatchProxy.isSupport(args, this, redirect, 726069)) {
			PatchProxy.accessDispatch(args, this, redirect, 726069);
			return;
		}
		this.limit = limit;
	}

	@Override
	public boolean add(E o) {
		Object[] args = {o};
		ChangeQuickRedirect redirect = LimitedQueue.changeQuickRedirect;
		// Same patch dispatch as in the constructor; a patch supplies the return value.
		if (PatchProxy.isSupport(args, this, redirect, 12126642)) {
			return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12126642);
		}
		// A null element is refused and the queue is left untouched.
		if (o == null) {
			return false;
		}
		super.add(o);
		// Removal is from the head, so with limit 3 and contents a,b,c, adding d gives size 4,
		// removes a, and leaves b,c,d.
		while (size() > limit) {
			super.remove();
		}
		return true;
	}

	@Override
	public boolean addAll(@NonNull Collection<? extends E> collection) {
		Object[] args = {collection};
		ChangeQuickRedirect redirect = LimitedQueue.changeQuickRedirect;
		if (PatchProxy.isSupport(args, this, redirect, 11853656)) {
			return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 11853656);
		}
		// An empty collection adds nothing, but the trim below still runs, so a lowered limit is
		// enforced here too.
		if (!collection.isEmpty()) {
            super.addAll(collection);
		}
		while (size() > limit) {
			super.remove();
		}
		// Returns true even when nothing was added.
		return true;
	}
}
