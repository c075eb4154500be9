package com.meituan.msc.mmpviews.shell.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.meituan.msc.mmpviews.csstypes.BackgroundPosition;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeats;
import com.meituan.msc.mmpviews.image.MPRoundImageView;

/**
 * background-image: url(...) 的一层：data URI 与本地文件在 prepare 时解码，http(s) 地址在 start 后于后台线程加载
 */
public class BackgroundImageDrawable extends AbstractBackgroundDrawable {
    private final Context context;
    private final String source;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private volatile Bitmap bitmap;

    public BackgroundImageDrawable(Context context, String source, BackgroundRepeats.RepeatValue repeat, BackgroundPosition.PositionValue position) {
        super(repeat, position);
        this.context = context;
        this.source = source;
    }

    /** 可在本地得到的图片（data URI、文件路径）立即解码 */
    public void prepare() {
        if (source == null) {
            return;
        }
        if (source.startsWith("data:")) {
            setBitmap(MPRoundImageView.decodeDataUri(source));
        } else if (source.startsWith("/") || source.startsWith("file://")) {
            setBitmap(BitmapFactory.decodeFile(source.startsWith("file://") ? source.substring(7) : source));
        }
    }

    /** 远程图片在后台线程加载，完成后重绘 */
    public void start() {
        // No download is started if a bitmap is already set, the source is null, or the source is
        // not an http or https address.
        if (bitmap != null || source == null || !(source.startsWith("http://") || source.startsWith("https://"))) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 加载失败时为 null，该层保持不绘制
                final Bitmap loaded = MPRoundImageView.download(source, null);
                // The result is posted to the main looper, so the bitmap field and invalidateSelf
                // are only touched on the UI thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        setBitmap(loaded);
                    }
                });
            }
        }, "msc-background-image").start();
    }

    private void setBitmap(Bitmap bitmap) {
        // A null bitmap, from a failed decode or download, keeps the previous bitmap and the dirty
        // flag as they were.
        if (bitmap == null) {
            return;
        }
        this.bitmap = bitmap;
        // Clearing dirty is what lets drawWithRepeat start drawing this layer.
        this.dirty = false;
        invalidateSelf();
    }

    @Override
    protected float getTileWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    @Override
    protected float getTileHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        drawWithRepeat(canvas);
    }

    @Override
    public void drawBackground(@NonNull Canvas canvas, RectF baseSize) {
        // The field is read once into a local, so one draw uses a single bitmap throughout.
        Bitmap b = bitmap;
        if (b != null) {
            // A null source rect scales the whole bitmap into the tile rect.
            canvas.drawBitmap(b, null, baseSize, paint);
        }
    }
}
