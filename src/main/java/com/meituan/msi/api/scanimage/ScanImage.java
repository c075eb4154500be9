/*
 * Decodes a barcode or QR code from an image named by URL. scanCodeWithImage resolves the URL to a
 * local path through the context's provider and checks it with imagePathValidation. Only then does
 * it pass the path to BarcodeImageDecoder, whose callback either fails or succeeds with a one-item
 * response from constructScanImageResponse. Checks on the path fail with parameter errors 10001 to
 * 10003, and a decode that yields no text fails with internal error 20001.
 */
package com.meituan.msi.api.scanimage;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.android.edfu.mbar.util.BarcodeImageDecoder;
import com.meituan.android.edfu.mbar.util.DecodeResult;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.context.IMsiContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Collections;

public final class ScanImage implements IMsiScanImage {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(2799169240583376104L);
    }

    @MsiApiDefaultImpl
    @Override
    public final void scanCodeWithImage(@NonNull ScanImageParams params, @NonNull IMsiContext msiContext) {
        Object[] objArr = {params, msiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12145197)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12145197);
            return;
        }
        // The provider turns imageUrl into a file path on the device; an empty result is rejected
        // by the check below.
        final String realImagePath = msiContext.getProvider().toLocalPath(params.imageUrl);
        // The check has already reported the failure, so returning here avoids a second callback
        // for the same call.
        if (!imagePathValidation(realImagePath, msiContext)) {
            return;
        }
        BarcodeImageDecoder.decode(realImagePath, new BarcodeImageDecoder.Callback() {
            @Override
            public void onDecoded(DecodeResult scanResult) {
                // A null result and an empty rawText both count as no code found in the image.
                if (scanResult == null || TextUtils.isEmpty(scanResult.rawText)) {
                    msiContext.fail("scan image fail", ErrorCodes.internalError(20001));
                } else {
                    msiContext.onSuccess(constructScanImageResponse(scanResult));
                }
            }
        }, MsiConstants.getContext());
    }

    /**
     * Returns true only for a non-empty path that names an existing file, not a directory, which
     * decodes to a positive width and height. Each false return has already called fail, so the
     * caller must not report again.
     */
    private boolean imagePathValidation(String imagePath, IMsiContext msiContext) {
        Object[] objArr = {imagePath, msiContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3564771)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3564771);
        }
        if (TextUtils.isEmpty(imagePath)) {
            msiContext.fail("real image path is empty", ErrorCodes.paramError(10001));
            return false;
        }
        File file = new File(imagePath);
        if (!file.exists() || file.isDirectory()) {
            msiContext.fail("imagePath is invalid", ErrorCodes.paramError(10002));
            return false;
        }
        // decode only the bounds to check that the file is a readable image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile allocates no pixels and only fills outWidth and
        // outHeight. A file that is not a readable image leaves them non-positive, so the check
        // below fails.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            msiContext.fail("image file is invalid", ErrorCodes.paramError(10003));
            return false;
        }
        return true;
    }

    /**
     * Copies the decoded text and scan type into one Item and wraps it in a single-element list,
     * so result always holds exactly one entry.
     */
    private ScanImageResponse constructScanImageResponse(DecodeResult scanResult) {
        Object[] objArr = {scanResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13217485)) {
            return (ScanImageResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13217485);
        }
        ScanImageResponse.Item item = new ScanImageResponse.Item();
        item.result = scanResult.getResult();
        item.scanType = scanResult.getScanType();
        ScanImageResponse response = new ScanImageResponse();
        response.result = Collections.singletonList(item);
        return response;
    }
}
