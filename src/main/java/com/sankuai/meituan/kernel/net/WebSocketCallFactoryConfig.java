package com.sankuai.meituan.kernel.net;

/**
 * The config of the WebSocket client (plain OkHttp, no tunnel).
 */
public abstract class WebSocketCallFactoryConfig extends CallFactoryConfig {
}
