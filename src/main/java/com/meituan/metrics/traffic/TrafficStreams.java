/*
 * Counts the bytes an HTTP exchange sends and receives, and reports them to a TrafficTracker under
 * one trace handle. create builds a TrafficCallbackImpl, which opens the trace, forwards request
 * headers, responses, errors and sizes to the tracker, and wraps the connection's streams.
 * TrackingOutputStream and TrackingInputStream tally bytes in a ByteCounter, and each counter's
 * callback sends the total to the tracker. The input stream's callback also closes the trace. The
 * callback finishes a pending upload count before it handles a response, an error, a disconnect or
 * the start of reading, so sent bytes are settled before received ones.
 */
package com.meituan.metrics.traffic;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.metrics.traffic.report.TrafficReportFilter;
import com.meituan.metrics.traffic.report.TrafficReportManager;
import com.meituan.metrics.util.ByteCounter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods here begin with a PatchProxy.isSupport check against their class's
 * changeQuickRedirect. When that check returns true, the call goes to PatchProxy.accessDispatch
 * and the body below it is skipped, so the tracker calls run only when no redirect handles the
 * method.
 */
public final class TrafficStreams {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds a callback for one request. The url argument reaches the constructor as method and is
     * what startTrace receives.
     */
    public static TrafficCallback create(String url, TrafficTracker tracker) {
        if (PatchProxy.isSupport(new Object[]{url, tracker}, null, changeQuickRedirect, 11053219)) {
            return (TrafficCallback) PatchProxy.accessDispatch(new Object[]{url, tracker}, null, changeQuickRedirect, 11053219);
        }
        return new TrafficCallbackImpl(url, tracker);
    }

    public static final class TrafficCallbackImpl implements TrafficCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Taken once in the constructor. It keys every tracker call for this request, including
         * those made from both stream callbacks through owner.traceHandle.
         */
        public int traceHandle;
        public TrafficTracker tracker;
        /**
         * Stays null until wrapInputStream or wrapOutputStream runs. Every reader checks for null
         * first, so a request with no body stream skips the counter steps.
         */
        public TrackingInputStream inputStream;
        public TrackingOutputStream outputStream;

        /**
         * The handle and the trace start each have their own guard. If one guard dispatches, that
         * step's result comes from the dispatch, and the steps that are not redirected still run.
         */
        public TrafficCallbackImpl(String method, TrafficTracker tracker) {
            if (PatchProxy.isSupport(new Object[]{method, tracker}, this, changeQuickRedirect, 5041222)) {
                PatchProxy.accessDispatch(new Object[]{method, tracker}, this, changeQuickRedirect, 5041222);
                return;
            }
            this.tracker = tracker;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15774726)) {
                this.traceHandle = (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15774726);
            } else {
                this.traceHandle = tracker.newTraceHandle();
            }
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(this.traceHandle), method}, this, changeQuickRedirect, 15585076)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(this.traceHandle), method}, this, changeQuickRedirect, 15585076);
            } else {
                tracker.startTrace(this.traceHandle, method);
            }
        }

        @Override
        public final void onRequestHeaders(String path, Map<String, List<String>> requestHeaders) {
            if (PatchProxy.isSupport(new Object[]{path, requestHeaders}, this, changeQuickRedirect, 9015959)) {
                PatchProxy.accessDispatch(new Object[]{path, requestHeaders}, this, changeQuickRedirect, 9015959);
                return;
            }
            int traceHandle = this.traceHandle;
            // A second guard is keyed by the trace handle. When it dispatches, the header defaults
            // below are never merged.
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(traceHandle), path, requestHeaders}, this, changeQuickRedirect, 6104233)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(traceHandle), path, requestHeaders}, this, changeQuickRedirect, 6104233);
                return;
            }
            // System-wide connection defaults go first; the request's own headers override them
            String keepAlive = System.getProperty("http.keepAlive", "");
            Map<String, List<String>> headers = new HashMap<>();
            if (!TextUtils.isEmpty(keepAlive)) {
                headers.put("Connection", Collections.singletonList(keepAlive));
            }
            String userAgent = System.getProperty("http.agent", "");
            if (!TextUtils.isEmpty(userAgent)) {
                headers.put("User-Agent", Collections.singletonList(userAgent));
            }
            // The defaults map replaces the caller's map only when a default was found. Otherwise
            // requestHeaders passes through unchanged. For example, if http.agent is "A" and the
            // request carries User-Agent "B", putAll overwrites the key and "B" is reported.
            // HashMap keys are case-sensitive, so a request key "user-agent" would sit beside the
            // default rather than replace it.
            if (!headers.isEmpty()) {
                headers.putAll(requestHeaders);
                requestHeaders = headers;
            }
            this.tracker.addRequestHeaders(traceHandle, path, requestHeaders);
        }

        @Override
        public final void onRequestSent(long size) {
            if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, 8517246)) {
                PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, 8517246);
                return;
            }
            // Adds the size reported by the caller straight to the tracker. This path is separate
            // from the count kept by TrackingOutputStream.
            this.tracker.addSentBytes(this.traceHandle, size);
        }

        @Override
        public final void onBodyBytes(long bytes) {
            if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 12007447)) {
                PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 12007447);
                return;
            }
            // Records the received size and closes the trace in one step, without going through
            // TrackingInputStream's counter.
            this.tracker.addReceivedBytes(this.traceHandle, bytes);
            this.tracker.finishTrace(this.traceHandle);
        }

        @Override
        public final void onRecordReady(TrafficRecord.TrafficRecordBuilder record) {
            if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 8038384)) {
                PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 8038384);
                return;
            }
            this.tracker.addRecord(this.traceHandle, record);
        }

        @Override
        public final void disconnect() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12531702)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12531702);
                return;
            }
            int traceHandle = this.traceHandle;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(traceHandle)}, this, changeQuickRedirect, 15269252)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(traceHandle)}, this, changeQuickRedirect, 15269252);
                return;
            }
            // Only a pending upload count is settled here. The input stream's counter is left
            // alone.
            if (this.outputStream != null && this.outputStream.hasPendingTraffic()) {
                this.outputStream.finishCounter();
            }
        }

        @Override
        public final void error(Throwable e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 11561165)) {
                PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 11561165);
                return;
            }
            int traceHandle = this.traceHandle;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(traceHandle), e}, this, changeQuickRedirect, 3076759)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(traceHandle), e}, this, changeQuickRedirect, 3076759);
                return;
            }
            // Pending sent bytes are finished before the error is recorded, so the tracker sees
            // the upload size ahead of the failure.
            if (this.outputStream != null && this.outputStream.hasPendingTraffic()) {
                this.outputStream.finishCounter();
            }
            this.tracker.addError(traceHandle, e);
        }

        @Override
        public final void onResponse(int status, String message, Map<String, List<String>> headers) {
            if (PatchProxy.isSupport(new Object[]{status, message, headers}, this, changeQuickRedirect, 16380702)) {
                PatchProxy.accessDispatch(new Object[]{status, message, headers}, this, changeQuickRedirect, 16380702);
                return;
            }

            // Upload bytes are settled before addResponse so the sent size precedes the response
            // in the trace.
            if (this.outputStream != null && this.outputStream.hasPendingTraffic()) {
                this.outputStream.finishCounter();
            }

            int traceHandle = this.traceHandle;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(traceHandle), Integer.valueOf(status), message, headers}, this, changeQuickRedirect, 11888480)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(traceHandle), Integer.valueOf(status), message, headers}, this, changeQuickRedirect, 11888480);
            } else {
                this.tracker.addResponse(traceHandle, status, message, headers);
            }

            // A pending download count is finished only after the response has been added. If body
            // bytes were already counted but not reported, they are flushed here.
            if (this.inputStream != null && this.inputStream.hasPendingTraffic()) {
                this.inputStream.finishCounter();
            }
        }

        @Override
        public final OutputStream wrapOutputStream(OutputStream outputStream) {
            if (PatchProxy.isSupport(new Object[]{outputStream}, this, changeQuickRedirect, 3644694)) {
                return (OutputStream) PatchProxy.accessDispatch(new Object[]{outputStream}, this, changeQuickRedirect, 3644694);
            }
            // Each call replaces the stored wrapper. From then on, disconnect, error and
            // onResponse consult only the newest output stream.
            return this.outputStream = new TrackingOutputStream(outputStream, this, this.tracker);
        }

        @Override
        public final InputStream wrapInputStream(InputStream inputStream) {
            if (PatchProxy.isSupport(new Object[]{inputStream}, this, changeQuickRedirect, 11611491)) {
                return (InputStream) PatchProxy.accessDispatch(new Object[]{inputStream}, this, changeQuickRedirect, 11611491);
            }

            int traceHandle = this.traceHandle;
            if (PatchProxy.isSupport(new Object[]{Integer.valueOf(traceHandle)}, this, changeQuickRedirect, 570823)) {
                PatchProxy.accessDispatch(new Object[]{Integer.valueOf(traceHandle)}, this, changeQuickRedirect, 570823);
            } else {
                // Reading a response implies the upload is over, so any counted but unreported
                // sent bytes are finished before the input wrapper is created.
                if (this.outputStream != null && this.outputStream.hasPendingTraffic()) {
                    this.outputStream.finishCounter();
                }
            }

            // The tracker's record for this handle is fetched now. The TrackingInputStream
            // constructor uses it to decide, once, whether the body is captured.
            return this.inputStream = new TrackingInputStream(
                    inputStream,
                    this,
                    tracker,
                    tracker.getRecord(this.traceHandle)
            );
        }

        /**
         * Static read of the handle that the streams call on their first read or write and on
         * close.
         */
        public static int getTraceHandle(TrafficCallbackImpl callback) {
            return callback.traceHandle;
        }
    }

    /**
     * Wraps a response body. It counts bytes read into a ByteCounter and, when capture is on,
     * copies up to about 200 KB of them into bodyBuffer.
     */
    public static final class TrackingInputStream extends InputStream {
        public static ChangeQuickRedirect changeQuickRedirect;
        public InputStream delegate;
        public TrafficCallbackImpl owner;
        public TrafficTracker tracker;
        public ByteCounter counter;
        /**
         * Set only inside the counter callback. Together with the counter's count, it decides
         * hasPendingTraffic.
         */
        public boolean reported;

        public boolean firstRead;
        /**
         * Decided in the constructor and only ever switched off afterwards, once the size limit is
         * passed.
         */
        public boolean captureBody;
        public ByteArrayOutputStream bodyBuffer;

        public TrackingInputStream(InputStream inputStream, TrafficCallbackImpl owner, TrafficTracker tracker, TrafficRecord selfRecord) {
            if (PatchProxy.isSupport(new Object[]{inputStream, owner, tracker, selfRecord}, this, changeQuickRedirect, 13878937)) {
                PatchProxy.accessDispatch(new Object[]{inputStream, owner, tracker, selfRecord}, this, changeQuickRedirect, 13878937);
                return;
            }
            this.reported = false;
            this.firstRead = true;
            this.bodyBuffer = new ByteArrayOutputStream();
            // When the counter reports a total, this stamps the response end time, adds the
            // received bytes and finishes the trace, in that order, then marks the stream as
            // reported.
            this.counter = new ByteCounter(new ByteCounter.Callback() {
                @Override
                public final void onCounted(int readBytes) {
                    final TrackingInputStream stream = TrackingInputStream.this;
                    final int traceHandle = stream.owner.traceHandle;
                    if (PatchProxy.isSupport(new Object[]{traceHandle, readBytes}, stream, TrackingInputStream.changeQuickRedirect, 11469464)) {
                        PatchProxy.accessDispatch(new Object[]{traceHandle, readBytes}, stream, TrackingInputStream.changeQuickRedirect, 11469464);
                        return;
                    }
                    stream.reported = true;
                    stream.tracker.setResponseEndTime(traceHandle, System.currentTimeMillis());
                    stream.tracker.addReceivedBytes(traceHandle, readBytes);
                    stream.tracker.finishTrace(traceHandle);
                }
            });
            this.delegate = inputStream;
            this.owner = owner;
            this.tracker = tracker;

            // Capture needs all four conditions to hold: a record, its detail, reporting enabled
            // in TrafficReportManager, and the filter accepting the record. If any fails,
            // bodyBuffer stays empty.
            if (selfRecord != null && selfRecord.detail != null
                    && TrafficReportManager.getInstance().isEnabled()
                    && TrafficReportFilter.shouldCapture(selfRecord)) {
                captureBody = true;
            }
        }

        @Override
        public int read(byte[] b) throws IOException {
            if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, 6056751)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, 6056751);
            }
            // Routes through the three-argument read so counting and capture happen in one place.
            return read(b, 0, b.length);
        }

        @Override
        public int read() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 791829)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 791829);
            }
            // firstRead makes the owner's handle lookup run once per stream, before the first
            // byte.
            if (firstRead) {
                firstRead = false;
                TrafficCallbackImpl.getTraceHandle(owner);
            }
            final int result = delegate.read();
            // End of stream (-1) is not counted.
            if (result >= 0) {
                counter.add(1);
            }
            // body capture is dropped once more than 200 KB have been read
            if (captureBody && result >= 0) {
                // Here the byte is counted before the check. With 204800 bytes already counted,
                // the next byte makes the count 204801, so capture stops and the buffer is emptied
                // instead of written.
                if (counter.getCount() > 204800) {
                    captureBody = false;
                    bodyBuffer.reset();
                } else {
                    bodyBuffer.write(result);
                }
            }
            return result;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (PatchProxy.isSupport(new Object[]{b, off, len}, this, changeQuickRedirect, 13395419)) {
                return (Integer) PatchProxy.accessDispatch(new Object[]{b, off, len}, this, changeQuickRedirect, 13395419);
            }

            if (firstRead) {
                firstRead = false;
                TrafficCallbackImpl.getTraceHandle(owner);
            }

            final int result = delegate.read(b, off, len);

            // Unlike single-byte reads, this check uses the count from before this chunk. A chunk
            // read at 204000 bytes is copied in full even if it carries the total past 204800, and
            // only the next chunk clears the buffer.
            if (captureBody && result >= 0) {
                if (counter.getCount() > 204800) {
                    captureBody = false;
                    bodyBuffer.reset();
                } else {
                    bodyBuffer.write(b, off, result);
                }
            }

            // A zero-length or end-of-stream result adds nothing. The count grows only by bytes
            // actually returned.
            if (result > 0) {
                counter.add(result);
            }
            return result;
        }

        @Override
        public long skip(long n) throws IOException {
            if (PatchProxy.isSupport(new Object[]{n}, this, changeQuickRedirect, 15352351)) {
                return (Long) PatchProxy.accessDispatch(new Object[]{n}, this, changeQuickRedirect, 15352351);
            }
            if (firstRead) {
                firstRead = false;
                TrafficCallbackImpl.getTraceHandle(owner);
            }
            // Skipped bytes pass through uncounted and uncaptured, so they never reach
            // addReceivedBytes.
            return delegate.skip(n);
        }

        @Override
        public int available() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9813914)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9813914);
            }
            return delegate.available();
        }

        public final boolean hasPendingTraffic() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11384211)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11384211);
            }
            // True while bytes have been counted but the callback has not yet run. The callback
            // clears it by setting reported.
            return !reported && counter.getCount() > 0;
        }

        public final void finishCounter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1068391)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1068391);
                return;
            }
            // Delegates to the counter. The callback above is where any tally becomes tracker
            // data.
            counter.finish();
        }

        @Override
        public void mark(int readlimit) {
            if (PatchProxy.isSupport(new Object[]{readlimit}, this, changeQuickRedirect, 7764420)) {
                PatchProxy.accessDispatch(new Object[]{readlimit}, this, changeQuickRedirect, 7764420);
                return;
            }
            delegate.mark(readlimit);
        }

        @Override
        public boolean markSupported() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7730361)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7730361);
            }
            return delegate.markSupported();
        }

        @Override
        public void reset() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9962560)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9962560);
                return;
            }
            // Rewinding the delegate leaves the counter and bodyBuffer alone, so bytes read again
            // after reset are counted and captured again.
            delegate.reset();
        }

        @Override
        public void close() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8536425)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8536425);
                return;
            }

            // The delegate is closed before the counter is finished. If close throws, finish is
            // not reached.
            delegate.close();

            counter.finish();

            TrafficCallbackImpl.getTraceHandle(owner);
        }
    }

    /**
     * Wraps a request body, counting bytes written. Unlike the input side, its callback only adds
     * sent bytes and does not close the trace.
     */
    public static final class TrackingOutputStream extends OutputStream {
        public static ChangeQuickRedirect changeQuickRedirect;
        public OutputStream delegate;
        public TrafficCallbackImpl owner;
        public TrafficTracker tracker;

        public ByteCounter counter;
        public boolean reported;
        public boolean firstWrite;

        public TrackingOutputStream(OutputStream outputStream, TrafficCallbackImpl owner, TrafficTracker tracker) {
            if (PatchProxy.isSupport(new Object[]{outputStream, owner, tracker}, this, changeQuickRedirect, 4341158)) {
                PatchProxy.accessDispatch(new Object[]{outputStream, owner, tracker}, this, changeQuickRedirect, 4341158);
                return;
            }

            this.firstWrite = true;
            this.reported = false;
            // Marks the stream as reported and adds the written total to the trace.
            // setResponseEndTime and finishTrace are left to the input side.
            this.counter = new ByteCounter(new ByteCounter.Callback() {
                @Override
                public final void onCounted(int writtenBytes) {
                    final TrackingOutputStream stream = TrackingOutputStream.this;
                    final int traceHandle = stream.owner.traceHandle;
                    if (PatchProxy.isSupport(new Object[]{traceHandle, writtenBytes}, stream, TrackingOutputStream.changeQuickRedirect, 2946771)) {
                        PatchProxy.accessDispatch(new Object[]{traceHandle, writtenBytes}, stream, TrackingOutputStream.changeQuickRedirect, 2946771);
                        return;
                    }
                    stream.reported = true;
                    stream.tracker.addSentBytes(traceHandle, writtenBytes);
                }
            });

            this.delegate = outputStream;
            this.owner = owner;
            this.tracker = tracker;
        }

        @Override
        public void write(byte[] b) throws IOException {
            if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, 1305585)) {
                PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, 1305585);
                return;
            }
            // Routes through the three-argument write so the count is taken once.
            write(b, 0, b.length);
        }

        @Override
        public void write(int b) throws IOException {
            if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, 1555456)) {
                PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, 1555456);
                return;
            }
            if (firstWrite) {
                firstWrite = false;
                TrafficCallbackImpl.getTraceHandle(owner);
            }
            // The byte is counted before the delegate writes it, so a write that throws still
            // leaves it in the total.
            counter.add(1);
            delegate.write(b);
        }

        @Override
        public void write(@NonNull byte[] data, int offset, int len) throws IOException {
            if (PatchProxy.isSupport(new Object[]{data, offset, len}, this, changeQuickRedirect, 9848999)) {
                PatchProxy.accessDispatch(new Object[]{data, offset, len}, this, changeQuickRedirect, 9848999);
                return;
            }

            if (firstWrite) {
                firstWrite = false;
                TrafficCallbackImpl.getTraceHandle(owner);
            }

            // len is counted as passed, before the delegate runs. For write(data, 10, 50), the
            // count grows by 50.
            counter.add(len);
            delegate.write(data, offset, len);
        }

        @Override
        public void flush() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12780619)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12780619);
                return;
            }
            delegate.flush();
        }

        @Override
        public void close() throws IOException {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3997228)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3997228);
                return;
            }
            delegate.close();
            // Finishing after the delegate closes means a close that throws skips the finish.
            // Pending bytes can still be settled later through finishCounter.
            counter.finish();
            TrafficCallbackImpl.getTraceHandle(owner);
        }

        public final boolean hasPendingTraffic() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7133726)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7133726);
            }
            // Same rule as the input side: the count is pending while it is positive and the
            // callback has not yet run.
            return !reported && counter.getCount() > 0;
        }

        public final void finishCounter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 706773)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 706773);
                return;
            }
            counter.finish();
        }
    }
}
