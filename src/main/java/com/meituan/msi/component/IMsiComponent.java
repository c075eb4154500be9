package com.meituan.msi.component;

import com.google.gson.JsonObject;

/**
 * A native view of a component (input, camera...) that takes property updates from the page.
 */
public interface IMsiComponent {
    void updateView(String viewId, String pageId, JsonObject props);
}
