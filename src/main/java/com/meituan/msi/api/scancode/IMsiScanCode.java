/*
 * Declares the mtScanCode API contract, which binds that JS name to mtScan, reads a
 * ScanCodeApiParam request and replies with a ScanCodeApiResponse.
 */
package com.meituan.msi.api.scancode;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.IMsiContext;

/**
 * The scan-code API; IScanCode is its default implementation.
 */
public interface IMsiScanCode extends IMsiApi {
    @MsiApiMethod(name = "mtScanCode", request = ScanCodeApiParam.class, response = ScanCodeApiResponse.class)
    void mtScan(ScanCodeApiParam param, IMsiContext context);
}
