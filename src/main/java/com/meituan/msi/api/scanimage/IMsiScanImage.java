/*
 * Declares the scanCodeWithImage API contract, which binds that JS name to one method, reads
 * ScanImageParams as the request and replies with ScanImageResponse.
 */
package com.meituan.msi.api.scanimage;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * The scan-from-image API; ScanImage is its default implementation.
 */
public interface IMsiScanImage extends IMsiApi {
    @MsiApiMethod(name = "scanCodeWithImage", request = ScanImageParams.class, response = ScanImageResponse.class)
    void scanCodeWithImage(ScanImageParams params, IMsiContext context);
}
