/*
 * Wraps one StsAuthData as the CredentialProvider that getStsUploadClient hands to
 * MssClient.createWithProvider.
 */
package com.meituan.android.mss.msi.upload;

import com.meituan.android.mss.CredentialProvider;

public final class StsAuthProvider implements CredentialProvider {

    public final UploadFileToMssParam.StsAuthData stsAuthData;

    public StsAuthProvider(UploadFileToMssParam.StsAuthData stsAuthData) {
        this.stsAuthData = stsAuthData;
    }

}
