/*
 * A view callback that runs with the native view hierarchy manager and applies a WXS-computed
 * style map to one view tag. When the node took part in a cascade, it also forwards the same map
 * to the controller as scroll data. All inputs are fixed at construction, so the task is applied
 * exactly as it was built.
 */
package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.MSCReadableMap;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.ViewCallback;

/**
 * 在 UI 线程上把 WXS 级联得到的样式设到视图上；级联节点还把滚动数据交给自渲染列表
 */
public final class WxsUpdateTask implements ViewCallback {
    private final WxsController controller;
    private final int tag;
    private final ShadowNode shadowNode;
    private final MSCReadableMap map;
    private final boolean cascadeNode;

    public WxsUpdateTask(WxsController controller, int tag, ShadowNode shadowNode, MSCReadableMap map, boolean cascadeNode) {
        this.controller = controller;
        this.tag = tag;
        this.shadowNode = shadowNode;
        this.map = map;
        this.cascadeNode = cascadeNode;
    }

    @Override
    public void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        // The shadow node's current text content is sent along with the style map, wrapped as
        // ListEventData.
        nativeViewHierarchyManager.updateProperties(tag, shadowNode.getTextContent(), new ListEventData(map));
        // Scroll data is sent only after the properties have been applied, and only for cascade
        // nodes.
        if (cascadeNode) {
            controller.sendScrollData(tag, map);
        }
    }
}
