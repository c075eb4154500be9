/*
 * Two no-argument callbacks; InternalRequestListener calls onStart from a and onComplete from b.
 */
package com.squareup.picasso;

public interface MtPicassoRequestListener<T, R> {
    void onStart();

    void onComplete();
}
