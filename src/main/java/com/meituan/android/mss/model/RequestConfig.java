package com.meituan.android.mss.model;

import com.meituan.android.mss.net.MssBaseRequest;
import com.meituan.android.mss.utils.UploadUrl;

/**
 * Settings of an MSS client: business id, storage type and upload host.
 */
public final class RequestConfig {
    public String bizId;
    public MssBaseRequest.RequestType requestType = MssBaseRequest.RequestType.S3Plus;
    /** Host set with MssClient.setBaseUrl; null for the default host. */
    public UploadUrl uploadUrl;

    public String getBizId() {
        return bizId;
    }

    public MssBaseRequest.RequestType getRequestType() {
        return requestType;
    }

    /** The host requests go to. */
    public String baseUrl() {
        UploadUrl url = uploadUrl != null ? uploadUrl : new UploadUrl("");
        return url.buildUrl(requestType);
    }

    public static final class Builder {
        private final RequestConfig config = new RequestConfig();

        public Builder setBizId(String bizId) {
            config.bizId = bizId;
            return this;
        }

        public Builder setRequestType(MssBaseRequest.RequestType type) {
            config.requestType = type;
            return this;
        }

        public RequestConfig build() {
            return config;
        }
    }
}
