package com.meituan.msc.mmpviews.perflist.node;

import com.meituan.msc.uimanager.MSCContext;

import org.json.JSONObject;

import java.util.List;

/**
 * One node of a list item's render tree, as the list renders or reuses it natively: the view's
 * tag and type, its props and attributes, its laid-out frame and its children.
 */
public class ListNode {
    /** Node id in the item tree (the id that selectors and events report). */
    public int id;
    /** Tag of the native view that shows this node. */
    public int tag;
    /** Tag of the page root the view belongs to. */
    public int rootTag;
    /** View manager name, for example "MSCScrollView". */
    public String type;
    public JSONObject props;
    public JSONObject attributes;
    /** Data that is compared by equals when the node is reused. */
    public Object extra;
    public int x;
    public int y;
    public int width;
    public int height;
    public int direction;
    public List<ListNode> children;
    public MSCContext mscContext;
}
