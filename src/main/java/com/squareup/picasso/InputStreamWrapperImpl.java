package com.squareup.picasso;

import android.text.TextUtils;

import com.squareup.picasso.progressive.b;
import com.squareup.picasso.progressive.j;

import java.io.InputStream;

import okio.k;
import okio.p;
import okio.p$a;
import okio.t;

public class InputStreamWrapperImpl implements InputStreamWrapper {
    /**
     * One decoder instance is shared by every wrapped stream.
     */
    public static b decoder = new b();

    @Override
    public final InputStream wrap(String str, long total, InputStream inputStream) {
        if (TextUtils.isEmpty(str)) {
            return inputStream;
        }
        try {
            t source = k.h(inputStream);
            j progressiveJob = new j(str, total);
            Progress.ImageProgressListener imageProgressListener = Progress.InstanceHolder.a;
            // Reports zero progress before any bytes are read, with done set to false.
            imageProgressListener.a(str, 0L, total, false);
            InputStreamWrapperImpl$1 progressSource = new InputStreamWrapperImpl$1(source, imageProgressListener, str, total, progressiveJob);
            p pVar = new p(progressSource);
            return new p$a(pVar);
        } catch (Throwable th) {
            return inputStream;
        }
    }
}
