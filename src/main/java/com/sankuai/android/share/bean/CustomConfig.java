package com.sankuai.android.share.bean;

import java.util.HashMap;

/**
 * The custom share configuration a page asks for: its id and parameters.
 */
public class CustomConfig {
    private String id;
    private HashMap<String, String> params;

    public CustomConfig(String id, HashMap<String, String> params) {
        this.id = id;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
