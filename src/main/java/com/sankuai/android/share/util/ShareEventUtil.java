/*
 * Builds statistics events for sharing and writes them to the `Statistics` channel. A factory
 * makes a `ShareEventInfo` with the bid, labels and event name. The caller then sets the page key
 * with `setPageKey` or `clearPageKey`, since those are what set the cid. `send` then picks the
 * channel write by event name and by whether an index is present. Every method first checks
 * `PatchProxy` and returns the patch's result when one applies.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventLevel;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NumberUtils;

import java.util.Map;

public final class ShareEventUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class ShareEventInfo extends EventInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Passed as the first argument of every channel write; null after `clearPageKey`.
         */
        public String pageInfoKey;

        /**
         * Drops the page key but still sets the same fixed cid, so the cid is the same whichever
         * of the two methods is called.
         */
        public final ShareEventInfo clearPageKey() {
            this.pageInfoKey = null;
            this.val_cid = "c_sxr976a";
            return this;
        }

        public final ShareEventInfo setPageKey(Object obj) {
            Object[] objArr = {obj, "c_sxr976a"};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13623586)) {
                return (ShareEventInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13623586);
            }
            // The key comes from `AppUtil` for the given object, usually the page the event
            // belongs to.
            this.pageInfoKey = AppUtil.generatePageInfoKey(obj);
            this.val_cid = "c_sxr976a";
            return this;
        }

        public ShareEventInfo(String str, Map<String, Object> map) {
            Object[] objArr = {str, map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5976002)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5976002);
                return;
            }
            // Every event is `URGENT`. A null map leaves `val_lab` at whatever `EventInfo` holds
            // rather than clearing it.
            this.level = EventLevel.URGENT;
            this.val_bid = str;
            if (map != null) {
                this.val_lab = map;
            }
        }

        public final void send() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7484739)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7484739);
                return;
            }
            // Without a channel the event is dropped silently.
            Channel channel = Statistics.getChannel();
            if (channel == null) {
                return;
            }
            // An empty or null index takes the writes that carry no index.
            if (TextUtils.isEmpty(this.index)) {
                EventName eventName = this.nm;
                if (eventName == EventName.CLICK) {
                    channel.writeModelClick(this.pageInfoKey, this.val_bid, this.val_lab, this.val_cid);
                } else if (eventName == EventName.MODEL_VIEW) {
                    channel.writeModelView(this.pageInfoKey, this.val_bid, this.val_lab, this.val_cid);
                } else if (eventName == EventName.PAGE_VIEW) {
                    channel.writePageView(this.pageInfoKey, this.val_cid, this.val_lab);
                } else if (eventName == EventName.PAGE_DISAPPEAR) {
                    channel.writePageDisappear(this.pageInfoKey, this.val_cid);
                }
            } else {
                // -1 is both the default given to `parseInt` and the value kept if parsing throws.
                // So an index that cannot be read is sent as -1 rather than skipping the event.
                int i = -1;
                try {
                    i = NumberUtils.parseInt(this.index, -1);
                } catch (Exception unused) {
                }
                EventName eventName = this.nm;
                if (eventName == EventName.CLICK) {
                    channel.writeModelClick(this.pageInfoKey, this.val_bid, this.val_lab, this.val_cid, i);
                } else if (eventName == EventName.MODEL_VIEW) {
                    channel.writeModelView(this.pageInfoKey, this.val_bid, this.val_lab, this.val_cid, i);
                } else if (eventName == EventName.PAGE_VIEW) {
                    channel.writePageView(this.pageInfoKey, this.val_cid, this.val_lab);
                } else if (eventName == EventName.PAGE_DISAPPEAR) {
                    channel.writePageDisappear(this.pageInfoKey, this.val_cid);
                }
            }
        }
    }

    static {
        PaladinReporter.reportId(-5529376303885881015L);
    }

    /**
     * Returns an event named `CLICK`; the cid and page key stay unset until `setPageKey` or
     * `clearPageKey` is called.
     */
    public static ShareEventInfo createClickEvent(String str, Map<String, Object> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10550693)) {
            return (ShareEventInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10550693);
        }
        ShareEventInfo shareEventInfo = new ShareEventInfo(str, map);
        shareEventInfo.nm = EventName.CLICK;
        return shareEventInfo;
    }

    /**
     * Same as `createClickEvent` but named `MODEL_VIEW`, so `send` uses `writeModelView`.
     */
    public static ShareEventInfo createModelViewEvent(String str, Map<String, Object> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13180281)) {
            return (ShareEventInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13180281);
        }
        ShareEventInfo shareEventInfo = new ShareEventInfo(str, map);
        shareEventInfo.nm = EventName.MODEL_VIEW;
        return shareEventInfo;
    }
}
