/*
 * Signs storage requests with temporary credentials from a CredentialProvider. It builds an
 * AWS-style signature from the request method, URL, content type, date and signed headers.
 */
package com.meituan.android.mss.net;

import com.meituan.android.mss.CredentialProvider;
import com.meituan.android.mss.MssSTSModel;
import com.meituan.android.mss.utils.SignUtils;
import com.sankuai.meituan.retrofit2.Request;

import java.util.List;

/**
 * Signs requests with temporary (STS) credentials.
 */
public final class ProviderRequestHandler extends SignInterceptor {
    public final SignUtils.StsProvider stsProvider;

    public ProviderRequestHandler(String bizId, CredentialProvider provider) {
        super(bizId);
        this.stsProvider = SignUtils.createStsProvider(provider, bizId);
    }

    @Override
    protected String authorize(Request request, String date, List<SignHeader> headers) {
        // Returns null when there is no access key, which makes SignInterceptor fail the call with
        // "no authorization".
        MssSTSModel sts = stsProvider.get();
        if (sts == null || sts.ak == null || sts.ak.isEmpty()) {
            return null;
        }
        if (sts.token != null && !sts.token.isEmpty()) {
            // The session token is added to the signed headers, so it is both covered by the
            // signature and sent as a header.
            headers.add(new SignHeader("x-amz-security-token", sts.token));
        }
        // Content-MD5 is signed as an empty string.
        return SignatureGenerator.buildAwsSignature(new SignRequest(request.method(), request.url(), "", contentType(request)),
                date, headers, sts.ak, sts.sk);
    }
}
