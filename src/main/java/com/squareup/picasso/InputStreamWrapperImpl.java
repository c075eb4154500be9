/*
 * Wraps an image download stream so each okio read reports a running byte count for a download id.
 * While the job's flag h is set, each read also passes the buffer to the static decoder's a method
 * and schedules follow-up tasks on job.a. wrap builds the chain of okio source, ProgressSource, p
 * and p$a, and falls back to the raw stream when the id is empty or setup throws.
 * ProgressSource.read shares job state with those tasks: a result goes either straight to an i
 * task or into job.b, ranges from job.c_3 become g or h tasks, and h is recomputed after each
 * read.
 */
package com.squareup.picasso;

import android.text.TextUtils;

import com.squareup.picasso.progressive.b;
import com.squareup.picasso.progressive.c;
import com.squareup.picasso.progressive.d;
import com.squareup.picasso.progressive.h;
import com.squareup.picasso.progressive.i;
import com.squareup.picasso.progressive.j;
import com.squareup.picasso.progressive.n;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import okio.Buffer;
import okio.g;
import okio.k;
import okio.p;
import okio.p$a;
import okio.t;

public class InputStreamWrapperImpl implements InputStreamWrapper {
    public static b decoder = new b();

    @Override
    public final InputStream wrap(String str, long total, InputStream inputStream) {
        // A null or empty id returns the stream untouched, so no progress is reported for it.
        if (TextUtils.isEmpty(str)) {
            return inputStream;
        }
        try {
            t source = k.h(inputStream);
            j progressiveJob = new j(str, total);
            Progress.ImageProgressListener imageProgressListener = Progress.InstanceHolder.a;
            // Reports 0 of total before any byte is read.
            imageProgressListener.a(str, 0L, total, false);
            ProgressSource progressSource = new ProgressSource(source, imageProgressListener, str, total, progressiveJob);
            p pVar = new p(progressSource);
            return new p$a(pVar);
        } catch (Throwable th) {
            return inputStream;
        }
    }

    static class ProgressSource extends g {
        public final Progress.ProgressListener listener;
        public final String downloadId;
        public final long total;
        public final j job;
        public long totalRead = 0L;

        public ProgressSource(t tVar, Progress.ProgressListener listener, String downloadId, long total, j job) {
            super(tVar);
            this.listener = listener;
            this.downloadId = downloadId;
            this.total = total;
            this.job = job;
        }

        @Override
        public final long read(Buffer buffer, long byteCount) throws IOException {
            long read = super.read(buffer, byteCount);
            // End of stream (-1) adds 0 and sets the done flag. For example, reads of 2048, 1000
            // and -1 report 2048, 3048, and 3048 with done set.
            this.totalRead = (read != -1 ? read : 0) + this.totalRead;
            this.listener.a(downloadId, this.totalRead, total, read == -1);
            if (this.job != null && this.job.h) {
                com.squareup.picasso.progressive.p result;
                try {
                    result = InputStreamWrapperImpl.decoder.a(buffer);
                } catch (OutOfMemoryError e) {
                    if (!this.job.a.isShutdown() && !this.job.i) {
                        this.job.i = true;
                        this.job.c();
                    }
                    result = InputStreamWrapperImpl.decoder.a(buffer);
                }
                // Nothing more happens when the decoder returns null or job.a is already shut
                // down.
                if (!(this.job == null || result == null || this.job.a.isShutdown())) {
                    // If h has been cleared meanwhile, the id is removed from d.c.a's collection
                    // under its lock and job.b() is called.
                    if (!this.job.h) {
                        String str = this.job.f;
                        d.b bVar = d.c.a;
                        synchronized (bVar) {
                            bVar.a.remove(str);
                        }
                        this.job.b();
                    } else {
                        c progressiveState = this.job.d_3;
                        progressiveState.b = result;
                        // The latest result is stored on job.d_3. Its field a is reset to 0 only
                        // when the result carries bytes, meaning a non-null a and a b above 0.
                        if (result.a != null && result.b > 0) {
                            progressiveState.a = 0;
                        }
                        // When job.i is set, the byte array and length are read back from
                        // job.d_3.b, with nulls giving null and 0. They are handed to an i task,
                        // which is submitted only when job.e is set. Otherwise the result is
                        // appended to job.b under that list's own lock.
                        if (this.job.i) {
                            this.job.c();
                            if (this.job.e != null) {
                                byte[] data = this.job.d_3.b == null ? null : this.job.d_3.b.a;
                                Objects.requireNonNull(this.job.d_3);
                                int length = this.job.d_3.b == null ? 0 : this.job.d_3.b.b;
                                this.job.a.execute(new i(this.job, data, length));
                            }
                        } else {
                            synchronized (this.job.b) {
                                this.job.b.add(result);
                            }
                        }
                        try {
                            // Each true return from job.c_3.a schedules one task for the range f
                            // to e - 1; for example, f = 3 and e = 6 covers 3 to 5. When job.i is
                            // set, a g task is submitted only if job.e is set; otherwise an h task
                            // is submitted.
                            while (this.job.c_3.a(this.job.d_3)) {
                                n scanner = this.job.c_3;
                                int index = scanner.f;
                                int lastIndex = scanner.e - 1;
                                if (this.job.i) {
                                    if (this.job.e != null) {
                                        this.job.a.execute(new com.squareup.picasso.progressive.g(this.job, index, lastIndex));
                                    }
                                } else {
                                    this.job.a.execute(new h(this.job, index, lastIndex));
                                }
                            }
                            // h stays true only while c_3.c exceeds 1 and c_3.a is not 6;
                            // otherwise the id is dropped and job.b() is called.
                            this.job.h = this.job.c_3.c > 1 && this.job.c_3.a != 6;
                            if (!this.job.h) {
                                String str2 = this.job.f;
                                d.b bVar2 = d.c.a;
                                synchronized (bVar2) {
                                    bVar2.a.remove(str2);
                                }
                                this.job.b();
                            } else if (this.job.g > 0 && ((long) (this.job.c_3.f + 1)) >= this.job.g) {
                                this.job.a.shutdown();
                                this.job.b();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The read count is returned unchanged, so callers get the same bytes as from the raw
            // stream.
            return read;
        }
    }
}
