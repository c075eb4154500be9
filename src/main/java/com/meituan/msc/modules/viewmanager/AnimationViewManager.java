package com.meituan.msc.modules.viewmanager;

import com.meituan.msc.modules.manager.CompletionListener;
import com.meituan.msc.modules.reporter.MSCLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keyframe animations of a page that the native renderer declares: each one is kept under its name
 * with the animated properties and frames, until it is cleared for the nodes that ran it.
 */
public class AnimationViewManager {
    /** One declared keyframes animation. */
    public static final class KeyframesAnimation {
        public final String name;
        public final JSONArray properties;
        public final JSONArray keyframes;

        KeyframesAnimation(String name, JSONArray properties, JSONArray keyframes) {
            this.name = name;
            this.properties = properties;
            this.keyframes = keyframes;
        }
    }

    private final Map<String, KeyframesAnimation> animations = new HashMap<>();
    /** Properties kept at their end values per cleared node tag ("opacity", "scale", "translate"...). */
    private final Map<Integer, JSONObject> clearedProperties = new HashMap<>();

    public void createKeyframesAnimation(JSONArray properties, JSONArray keyframes, String name, CompletionListener<Object> callback) {
        synchronized (animations) {
            animations.put(name, new KeyframesAnimation(name, properties, keyframes));
        }
        MSCLogger.info("AnimationViewManager", "createKeyframesAnimation", name, keyframes.length());
        if (callback != null) {
            callback.onComplete(name);
        }
    }

    /** Stops the animations of the given node tags; properties names what each node keeps. */
    public void clearKeyframesAnimation(JSONArray tags, JSONObject properties, CompletionListener<Object> callback) {
        synchronized (animations) {
            for (int i = 0; i < tags.length(); i++) {
                int tag = tags.optInt(i, -1);
                if (properties == null) {
                    clearedProperties.remove(tag);
                } else {
                    clearedProperties.put(tag, properties);
                }
            }
        }
        if (callback != null) {
            callback.onComplete(tags);
        }
    }

    public KeyframesAnimation getKeyframesAnimation(String name) {
        synchronized (animations) {
            return animations.get(name);
        }
    }
}
