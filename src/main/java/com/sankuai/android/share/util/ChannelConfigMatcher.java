/*
 * Finds the first entry in the PT custom channel list that fits a share request and records the
 * result in public fields, which the caller reads after construction. Poster shares match on cid
 * alone. Other shares need a non-null CustomConfig whose id and the given cid both equal the
 * entry's. Entries that fail isValid are skipped.
 */
package com.sankuai.android.share.util;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.CustomConfig;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.common.util.ShareEnvUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 自定义分享渠道配置匹配器
 */
public final class ChannelConfigMatcher {

    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean matched; // 是否匹配
    public PTCustomConfig matchedConfig; // 匹配的渠道配置
    /**
     * Holds the CustomConfig's params whenever a config is given, even if no entry matches; stays
     * null for a poster share without a config.
     */
    public HashMap<String, String> params;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-6738427231251853331L);
    }

    public ChannelConfigMatcher(CustomConfig customConfig, String cid, boolean poster) {
        Object[] objArr = {customConfig, cid, Byte.valueOf(poster ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2312100)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2312100);
            return;
        }
        List<PTCustomConfig> configs = ShareEnvUtils.getPTCustomConfigs();
        //非海报形式的需要校验config
        if (!poster && customConfig == null) {
            matched = false;
            return;
        }
        if (customConfig != null) {
            params = customConfig.getParams();
        }
        if (configs == null || configs.isEmpty()) {
            matched = false;
            return;
        }
        for (int index = 0; index < configs.size(); index++) {
            // TextUtils.equals treats two nulls as equal, so a null cid matches an entry whose cid
            // is also null.
            PTCustomConfig ptCustomConfig = configs.get(index);
            // 海报形式的渠道校验不使用customId
            if (!ptCustomConfig.isValid()
                    || !((poster && TextUtils.equals(cid, ptCustomConfig.cid))
                    || (!poster
                            && TextUtils.equals(customConfig.getId(), ptCustomConfig.id)
                            && TextUtils.equals(cid, ptCustomConfig.cid)))) {
                continue;
            }
            // The loop stops at the first fit, so list order decides between several matching
            // entries; with none, matched keeps its default false and matchedConfig stays null.
            matched = true;
            matchedConfig = ptCustomConfig;
            break;
        }
    }
}
