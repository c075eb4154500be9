package com.sankuai.eh.plugins.skeleton.util;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sankuai.eh.component.service.utils.thread.ThreadHelper;
import com.sankuai.eh.plugins.skeleton.bean.StyleContentInfo;
import com.sankuai.common.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

public final class SkeletonConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /** Takes the block colours of the skeleton, row by row. */
    public interface ResultCallback {
        void onResult(List<ArrayList<Integer>> colors);
    }

    /**
     * Holds the ResultCallback for a ThreadHelper task. As an inner class, each instance needs an
     * enclosing SkeletonConfig.
     */
    public static final class CallbackTask implements ThreadHelper.TaskRunnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ResultCallback listener;
        /** The skeleton rows of the page config: each a list of blocks ({"c": "#RRGGBB"}). */
        public JsonArray rows;

        /** Decodes the block colours off the main thread and hands them to the listener. */
        @Override
        public void run() {
            List<ArrayList<Integer>> colors = new ArrayList<>();
            for (int i = 0; rows != null && i < rows.size(); i++) {
                ArrayList<Integer> row = new ArrayList<>();
                for (JsonElement block : rows.get(i).getAsJsonArray()) {
                    StyleContentInfo style = GSON.fromJson(block, StyleContentInfo.class);
                    style.setDeColor(ColorUtils.parseColor(style.getColor(), DEFAULT_COLOR));
                    row.add(style.getDeColor());
                }
                colors.add(row);
            }
            if (listener != null) {
                listener.onResult(colors);
            }
        }
    }

    static final Gson GSON = new Gson();
    static final int DEFAULT_COLOR = 0xFFEEEEEE;

    /** The fade-out time of the skeleton (ms) and the page it belongs to. */
    public int fadeDuration = 300;
    public String pageKey = "";
    /** After this time (ms) the skeleton is removed even if the page did not paint. */
    public int timeout = 5000;
    public JsonArray rows = new JsonArray();

    /**
     * The skeleton of a page's EH config ({"skeleton": [[{"c": ...}, ...], ...], "fade": ms,
     * "timeout": ms}), or null when the config has none.
     */
    public static SkeletonConfig from(String pageKey, JsonObject pageConfig) {
        JsonElement skeleton = pageConfig == null ? null : pageConfig.get("skeleton");
        if (skeleton == null || !skeleton.isJsonArray()) {
            return null;
        }
        SkeletonConfig config = new SkeletonConfig();
        config.pageKey = pageKey;
        config.rows = skeleton.getAsJsonArray();
        if (pageConfig.has("fade")) {
            config.fadeDuration = pageConfig.get("fade").getAsInt();
        }
        if (pageConfig.has("timeout")) {
            config.timeout = pageConfig.get("timeout").getAsInt();
        }
        return config;
    }

    static {
        PaladinReporter.reportId(3532194080384307180L);
    }

    public final int getFadeDuration() {
        return fadeDuration;
    }

    public final String getPageKey() {
        return pageKey;
    }
}
