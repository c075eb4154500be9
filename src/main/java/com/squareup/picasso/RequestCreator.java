/*
 * Collects image options through chained setters and turns them into a Glide bitmap request only
 * when an into() method is called. builder() reads the current fields and applies each option only
 * if it was set: a size needs both sides positive, resource ids must be non-zero, and the disk
 * strategy must be non-null. Each into() builds a new request from the fields as they are at that
 * moment. The into() methods then translate Glide's target callbacks into this package's Target or
 * PicassoDrawableTarget calls.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * One image request: its source and options, run when it is put into a view or target.
 */
public final class RequestCreator {
    private final Picasso picasso;
    private final Object model;
    /**
     * Width and height stay 0 until resize() is called, and 0 means no size is forced on the
     * request.
     */
    private int width;
    private int height;
    private boolean centerCrop;
    /**
     * The resource ids use 0 for "none", and builder() skips them in that case.
     */
    private int placeholderResId;
    private int errorResId;
    /**
     * Left null, the request keeps Glide's default disk caching.
     */
    private DiskCacheStrategy diskCacheStrategy;
    private Object tag;

    RequestCreator(Picasso picasso, Object model) {
        this.picasso = picasso;
        this.model = model;
    }

    /**
     * Both sides must be positive before builder() applies the size. For example, resize(200, 0)
     * stores the values, but no override is set, so Glide chooses the size.
     */
    public RequestCreator resize(int targetWidth, int targetHeight) {
        this.width = targetWidth;
        this.height = targetHeight;
        return this;
    }

    public RequestCreator centerCrop() {
        this.centerCrop = true;
        return this;
    }

    public RequestCreator placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public RequestCreator error(int resId) {
        this.errorResId = resId;
        return this;
    }

    public RequestCreator diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public RequestCreator tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * A new builder is made on every call from the fields as they are now. A setter called after
     * into() therefore changes only later loads. Every option is optional, and each check below
     * leaves the Glide default in place when its field is unset.
     */
    private BitmapRequestBuilder<Object, Bitmap> builder() {
        BitmapRequestBuilder<Object, Bitmap> builder = picasso.glide().load(model).asBitmap();
        if (width > 0 && height > 0) {
            builder = builder.override(width, height);
        }
        if (centerCrop) {
            builder = builder.centerCrop();
        }
        if (placeholderResId != 0) {
            builder = builder.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            builder = builder.error(errorResId);
        }
        if (diskCacheStrategy != null) {
            // The package's strategy carries its Glide counterpart in its glide field, and that
            // value is what gets applied.
            builder = builder.diskCacheStrategy(diskCacheStrategy.glide);
        }
        return builder;
    }

    public void into(ImageView view) {
        builder().into(view);
    }

    /**
     * The bitmap request is delivered through an anonymous Glide target that forwards start,
     * result and failure to the caller's Target.
     */
    public void into(final Target target) {
        builder().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onPrepareLoad(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                target.onBitmapLoaded(resource, Picasso.LoadedFrom.NETWORK);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Target.onBitmapFailed takes only a drawable, so the exception is not passed on.
                target.onBitmapFailed(errorDrawable);
            }
        });
    }

    /**
     * The drawable target decides its own size. The request is built now, and the load waits until
     * the target reports its size.
     */
    public void into(final PicassoDrawableTarget target) {
        builder().into(new com.bumptech.glide.request.target.BaseTarget<Bitmap>() {
            @Override
            public void getSize(final com.bumptech.glide.request.target.SizeReadyCallback cb) {
                // This package's SizeReadyCallback and Glide's callback share a name, which is why
                // Glide's types are written out in full. Each size the target reports is passed
                // straight through to Glide.
                target.getSize(new SizeReadyCallback() {
                    @Override
                    public void onSizeReady(int w, int h) {
                        cb.onSizeReady(w, h);
                    }
                });
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                // The target takes a drawable, so the loaded bitmap is wrapped in a
                // PicassoBitmapDrawable.
                target.onResourceReady(new PicassoBitmapDrawable(resource), Picasso.LoadedFrom.NETWORK);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                target.onLoadFailed(e, errorDrawable);
            }
        });
    }
}
