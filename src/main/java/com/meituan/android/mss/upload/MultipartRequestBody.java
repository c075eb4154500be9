/*
 * Request body that streams one numbered part of a file. writeTo opens the file, skips to the
 * part's start and copies bytes out in chunks of up to 1024 bytes. The constructor stores the
 * file, the declared content length, the content type, the 1-based part index and the part size
 * used to place the part. contentType and contentLength return the stored values unchanged.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.utils.MssLog;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class MultipartRequestBody extends RequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-4122390121423466330L);
    }

    public long contentLength;
    public String contentType;
    public File file;
    public long fileLength;
    public long partLength;
    public int partIndex;

    public MultipartRequestBody(File file, long j, String str, int i, long j2) {
        Object[] objArr = {file, new Long(j), str, new Integer(i), new Long(j2)};
        ChangeQuickRedirect changeQuickRedirect = MultipartRequestBody.changeQuickRedirect;
        // When PatchProxy reports a replacement, the constructor returns before any field is set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11026696)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11026696);
            return;
        }
        this.file = file;
        this.contentLength = j;
        this.contentType = str;
        // The file length is read once, here. writeTo clamps the part's end to this stored value,
        // not to the file's length at write time.
        this.fileLength = file.length();
        this.partIndex = i;
        this.partLength = j2;
    }

    @Override // com.sankuai.meituan.retrofit2.RequestBody
    public final String contentType() {
        return this.contentType;
    }

    @Override // com.sankuai.meituan.retrofit2.RequestBody
    public final long contentLength() {
        return this.contentLength;
    }

    @Override // com.sankuai.meituan.retrofit2.RequestBody
    public final void writeTo(OutputStream outputStream) throws IOException {
        Object[] objArr = {outputStream};
        ChangeQuickRedirect changeQuickRedirect = MultipartRequestBody.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2314272)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2314272);
            return;
        }
        FileInputStream fileInputStream = new FileInputStream(this.file);
        try {
            MssLog.logInfo("MultiPartRequestBody", "partIndex:" + this.partIndex + ";partLength:" + this.partLength);
            // Parts are 1-based. With partLength 1000 and fileLength 2500, part 3 starts at 2000
            // and ends at min(3000, 2500) = 2500, so it copies 500 bytes.
            long longValue = ((long) (this.partIndex - 1)) * this.partLength;
            long longValue2 = Math.min(this.partLength + longValue, this.fileLength);
            MssLog.logInfo("MultiPartRequestBody", "start:" + longValue + ";end:" + longValue2 + ";length:" + this.fileLength);
            fileInputStream.skip(longValue);
            byte[] bArr = new byte[1024];
            int written = 0;
            // Copies this part's bytes until contentLength bytes are written or the file ends.
            do {
                // Each read asks for min(1024, end − start − written), so the copy stops exactly
                // at the end of this part.
                int read = fileInputStream.read(bArr, 0, (int) Math.min(1024L, longValue2 - longValue - written));
                // Running out of data, or asking for a read size of zero, ends the copy without
                // throwing.
                if (read <= 0) {
                    return;
                }
                outputStream.write(bArr, 0, read);
                written += read;
            } while (written != this.contentLength);
        } finally {
            // The stream is closed on every path, including the early return and any exception.
            fileInputStream.close();
        }
    }
}
