/*
 * Fans one request's outcome out to several listeners in a fixed order: the optional mtListener,
 * the optional chained InternalRequestListener, the static Picasso.p, then the optional
 * requestListener. Callback a, which carries an Exception, triggers mtListener.onStart, and
 * callback b, which carries the result, triggers onComplete. Both return false in every case.
 */
package com.squareup.picasso;

import android.view.View;

import com.bumptech.glide.request.e;
import com.bumptech.glide.request.target.k;
import com.bumptech.glide.request.target.l;

class InternalRequestListener<T, R> implements e<T, R> {
    public String requestKey;
    public e<T, R> chainedListener;
    public RequestListener<T, R> requestListener;
    public MtPicassoRequestListener<T, R> mtListener = null;

    public InternalRequestListener(String str) {
        this.requestKey = str;
        this.chainedListener = null;
    }

    @Override
    public final boolean a(Exception exception, T t, k<R> kVar, boolean z) {
        if (this.mtListener != null) {
            if (kVar instanceof l) {
                View view = ((l) kVar).b_3;
            }
            this.mtListener.onStart();
        }
        if (this.chainedListener != null) {
            ((InternalRequestListener) this.chainedListener).a(exception, t, kVar, z);
        }
        ((Picasso$3) Picasso.p).a(exception, t, kVar, z);
        if (this.requestListener != null) {
            // The callbacks cross over: a forwards to requestListener.b, and b forwards to
            // requestListener.a.
            this.requestListener.b(exception, t);
        }
        return false;
    }

    @Override
    public final boolean b(R r, T t, k<R> kVar, boolean z, boolean z2) {
        if (this.mtListener != null) {
            if (kVar instanceof l) {
                View view = ((l) kVar).b_3;
            }
            this.mtListener.onComplete();
        }
        if (this.chainedListener != null) {
            ((InternalRequestListener) this.chainedListener).b(r, t, kVar, z, z2);
        }
        ((Picasso$3) Picasso.p).b(r, t, kVar, z, z2);
        if (this.requestListener != null) {
            this.requestListener.a(r, t);
        }
        return false;
    }
}
