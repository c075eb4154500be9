package com.sankuai.meituan.kernel.net;

import okhttp3.OkHttpClient;

/**
 * Describes a call factory to build: its OkHttp client settings and which layers (shark tunnel,
 * risk signing, mock) it goes through.
 */
public abstract class CallFactoryConfig implements OkHttpConfigurator {
    @Override
    public void onOkHttpBuild(OkHttpClient.Builder builder) {
    }

    public boolean enableShark() {
        return false;
    }

    public boolean enableRisk() {
        return false;
    }

    public boolean enableMock() {
        return false;
    }
}
