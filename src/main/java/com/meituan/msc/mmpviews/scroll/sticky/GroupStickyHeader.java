package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A sticky section: its headers and nested sections. Its headers stay pinned while the section's
 * last item ({@link #targetPosition}) is on screen and are pushed up by that item's bottom. A hidden
 * group (the list root, or a section without an end) sets no limit of its own.
 */
public class GroupStickyHeader extends MultiStickyHeader {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public final List<MultiStickyHeader> children = new ArrayList<>();
    /** position of the section's last item, Integer.MIN_VALUE when the section sets no limit */
    public int targetPosition = Integer.MIN_VALUE;
    /** position of the section's first item */
    public int firstPosition = Integer.MIN_VALUE;
    public boolean useStickyIndex;
    public int stickyIndex;
    public boolean groupStickyEnabled = true;
    /** free range of the group while its children are laid out */
    public int start;
    public int end;

    public GroupStickyHeader(GroupStickyHeader parent, MSCCustomScrollController.CustomItem item, int index, boolean hidden) {
        this.parent = parent;
        this.index = index;
        this.hidden = hidden;
        if (item != null) {
            this.key = item.tag;
            this.firstPosition = item.index;
        }
        if (parent != null) {
            parent.children.add(this);
        }
    }

    public List<MultiStickyHeader> getChildren() {
        return children;
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public MultiStickyHeader addHeader(MultiStickyHeader header) {
        header.parent = this;
        header.location = key;
        children.add(header);
        return header;
    }

    @Override
    public int computeHeight(boolean full) {
        int sum = 0;
        for (MultiStickyHeader child : children) {
            if (!child.active) {
                continue;
            }
            // the minimal span leaves nested sections out: they may scroll away whole
            if (child instanceof GroupStickyHeader && !full) {
                continue;
            }
            sum += child.computeHeight(full);
        }
        return sum;
    }

    @Override
    public int getOffset() {
        int top = Integer.MAX_VALUE;
        for (MultiStickyHeader child : children) {
            if (child.hasVisibleContent()) {
                top = Math.min(top, child.getOffset());
            }
        }
        return top == Integer.MAX_VALUE ? end : top;
    }

    @Override
    public int getStart() {
        return start;
    }

    @Override
    public void setShown(boolean shown) {
        super.setShown(shown);
        if (!shown) {
            for (MultiStickyHeader child : children) {
                child.setShown(false);
            }
        }
    }

    @Override
    public void setHasVisibleChildren(boolean hasVisible) {
        // a hidden group still lays out its children: hidden only means it sets no limit
        active = hasVisible && !removed;
        if (!active) {
            visible = false;
            for (MultiStickyHeader child : children) {
                child.setHasVisibleChildren(false);
            }
        }
    }

    /** All headers (leaves) of the subtree by key. */
    public Map<Integer, MultiStickyHeader> getHeaders() {
        Map<Integer, MultiStickyHeader> headers = new LinkedHashMap<>();
        collectHeaders(headers);
        return headers;
    }

    private void collectHeaders(Map<Integer, MultiStickyHeader> headers) {
        for (MultiStickyHeader child : children) {
            if (child instanceof GroupStickyHeader) {
                ((GroupStickyHeader) child).collectHeaders(headers);
            } else {
                headers.put(child.key, child);
            }
        }
    }

    public boolean hasHeaders() {
        for (MultiStickyHeader child : children) {
            if (!(child instanceof GroupStickyHeader) || ((GroupStickyHeader) child).hasHeaders()) {
                return true;
            }
        }
        return false;
    }

    public MultiStickyHeader findHeader(int key) {
        return getHeaders().get(key);
    }

    /** The header of the given item: its view type and size come from the bound item. */
    public void attachChild(MSCCustomScrollController.CustomItem item, RecyclerView.ViewHolder holder, FrameLayout container) {
        MultiStickyHeader header = findHeader(item.tag);
        if (header == null) {
            return;
        }
        header.position = item.index;
        header.customItem = item;
        header.type = holder.getItemViewType();
        // the pinned copy shows the data just bound into the list
        header.rebind = true;
    }

    public void layoutHeader(MSCCustomScrollController.CustomItem item, Rect rect) {
        MultiStickyHeader header = findHeader(item.tag);
        if (header == null) {
            return;
        }
        header.bounds.left = rect.left;
        header.bounds.right = rect.right;
        header.width = rect.width();
        header.height = rect.height();
    }
}
