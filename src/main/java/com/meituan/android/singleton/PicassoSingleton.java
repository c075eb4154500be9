/*
 * Returns the instance from Picasso.with, which keeps one shared Picasso built on first use from
 * the context that ContextHolder.getContext() returns.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

public final class PicassoSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static Picasso getPicasso() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = com.meituan.android.singleton.PicassoSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7135506)) {
            return (Picasso)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7135506);
        }
        return Picasso.with(ContextHolder.getContext());
    }
}
