package com.meituan.msc.mmpviews.scroll.custom.manager;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.wxs.PendingWxsOperation;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * 自渲染列表（custom scroll）的数据侧：列表节点与其条目的属性更新，以及等条目渲染时再执行的 WXS 操作
 */
public class MSCCustomScrollController {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ReactContext reactContext;
    public final UIImplementation uiImpl;
    /** 列表节点自己的 view tag */
    public final int parentTag;
    private final List<PendingWxsOperation> pendingWxsOperations = new ArrayList<>();

    public MSCCustomScrollController(ReactContext reactContext, UIImplementation uiImpl, int parentTag) {
        this.reactContext = reactContext;
        this.uiImpl = uiImpl;
        this.parentTag = parentTag;
    }

    /** 把属性更新到列表内的节点上（WXS 滚动数据） */
    public void updateChildProps(int tag, ReadableMap props) {
        if (uiImpl != null && uiImpl.resolveShadowNode(tag) != null) {
            uiImpl.updateView(tag, null, props);
        }
    }

    /** 列表内节点的 WXS 操作，等列表绑定条目时取出执行 */
    public synchronized void enqueueWxsOperation(PendingWxsOperation operation) {
        pendingWxsOperations.add(operation);
    }

    public synchronized List<PendingWxsOperation> takePendingWxsOperations() {
        List<PendingWxsOperation> result = new ArrayList<>(pendingWxsOperations);
        pendingWxsOperations.clear();
        return result;
    }
}
