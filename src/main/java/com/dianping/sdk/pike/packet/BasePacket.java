/*
 * Base for all packets here. Each subclass supplies a fixed command number. data() turns the whole
 * object into JSON through GsonUtils. An optional custom header is held as bytes. size() adds up
 * the byte lengths of a cached string and cached payload bytes. payload() and updatePayload() are
 * empty defaults for subclasses to override.
 */
package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.util.GsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePacket {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read through getDataCache(), which turns null into an empty string, so size() never meets
     * null.
     */
    public String dataCache;
    public byte[] customHeader;
    public byte[] payloadCache;

    /**
     * Each subclass returns its own fixed command number, for example 45 for ClientListPacket and
     * 12 for ListResponse.
     */
    public abstract int command();

    /**
     * 协议版本号
     */
    public Integer packetVersion;

    public BasePacket() {
        // When PatchProxy reports support for this method, the call is handed to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3476951)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3476951);
            return;
        }
        // Starts as null, and getPacketVersion() returns it boxed, so callers must check for null
        // before unboxing.
        this.packetVersion = null;
    }

    public void setCustomHeader(byte[] customHeader) {
        this.customHeader = customHeader;
    }

    /**
     * A null bean leaves any existing header unchanged. The bean is rendered through
     * GsonUtils.toHeaderJson and encoded with the platform default charset. If serialization
     * throws, the error is only logged and the old header is kept.
     */
    public void setCustomHeader(CustomHeadBean customHeadBean) {
        if (PatchProxy.isSupport(new Object[]{customHeadBean}, this, changeQuickRedirect, 725033)) {
            PatchProxy.accessDispatch(new Object[]{customHeadBean}, this, changeQuickRedirect, 725033);
            return;
        }
        if (customHeadBean == null) {
            return;
        }
        try {
            customHeader = GsonUtils.toHeaderJson(customHeadBean).getBytes();
        } catch (Exception e) {
            PikeLog.d("SendBean", "setCustomHeader failed, " + e.getMessage());
        }
    }

    public byte[] getCustomHeader() {
        return customHeader;
    }

    public String data() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5604433)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5604433);
        }
        // Serializes this object itself, so which fields appear depends on GsonUtils and on the
        // annotations in each subclass.
        return GsonUtils.toJson(this);
    }

    /**
     * Returns null unless a subclass overrides it, so callers must handle null.
     */
    public byte[] payload() {
        return null;
    }

    public void updatePayload(byte[] result) {

    }

    public byte[] getPayloadCache() {
        // Never returns null. A missing cache reads as an empty array.
        return payloadCache != null ? payloadCache : new byte[0];
    }

    public void setPayloadCache(byte[] payloadCache) {
        this.payloadCache = payloadCache;
    }

    public String getDataCache() {
        return dataCache != null ? dataCache : "";
    }

    public void setDataCache(String dataCache) {
        this.dataCache = dataCache;
    }

    public Integer getPacketVersion() {
        return packetVersion;
    }

    public void setPacketVersion(Integer packetVersion) {
        this.packetVersion = packetVersion;
    }

    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10934953)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10934953);
        }
        // Counts only the caches, not data() or payload(), so the caches must be filled first. For
        // example, dataCache "abc" plus a 10-byte payload gives 3 + 10 = 13, and both null give 0.
        return getDataCache().getBytes().length + getPayloadCache().length;
    }
}
