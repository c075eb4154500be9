/*
 * Builds the scroll-view's ScrollContainer from its initial props and maps the page's child
 * indices onto it. When a refresher child is present it is index 0, and every other index is
 * shifted by one into the scroll content, the first child of the target view. A custom list has no
 * such content and takes no children here. Props reach the container, or the inner scroll view
 * when that view implements ScrollViewInterface; other scroll views ignore them, except
 * scrollLeft, which falls back to scrollTo.
 */
package com.meituan.msc.mmpviews.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.mmpviews.scroll.custom.CustomScrollView;
import com.meituan.msc.mmpviews.scroll.custom.manager.CustomQueryHost;
import com.meituan.msc.mmpviews.scroll.custom.manager.MSCCustomScrollController;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.shell.MPShellDelegateViewGroupManager;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.msc.uimanager.ListEventData;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.UIImplementation;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.sankuai.kga.R;

/**
 * <scroll-view>: a ScrollContainer (pull to refresh) around a vertical, horizontal or nested
 * scroll layout, or around a custom list for type="custom". Children go into the scroll content;
 * the items of a custom list are mounted by the list itself from its controller.
 */
public class MPScrollViewManager extends MPShellDelegateViewGroupManager<ScrollContainer> {

    @Override
    public String getName() {
        return "MSCScrollView";
    }

    @Override
    public ShadowNode createShadowNodeInstance() {
        // This must match getShadowNodeType, since obtainController hands the controller only to
        // an MPScrollShadowNode.
        return new MPScrollShadowNode();
    }

    @Override
    public Class<? extends MPLayoutShadowNode> getShadowNodeType() {
        return MPScrollShadowNode.class;
    }

    @Override
    public View createViewInstance(MSCContext context) {
        // Only the tag-taking overload can build the view, because a custom list looks up its
        // controller by tag.
        throw new IllegalStateException("the scroll-view needs its tag");
    }

    /** tag is the scroll-view's own tag; a custom list finds its controller under it. */
    @Override
    public View createViewInstance(int tag, MSCContext context, ListEventData props) {
        // Horizontal only when scrollX is true and scrollY is not; both true, or neither, gives a
        // vertical view. Null props give a vertical view with scrolling and refresh off.
        boolean horizontal = props != null && props.hasKey("scrollX") && DimensionUtils.getBoolean(props.getDynamic("scrollX"))
                && !(props.hasKey("scrollY") && DimensionUtils.getBoolean(props.getDynamic("scrollY")));
        // Scrolling is enabled only by the prop of the chosen axis. For example, scrollX alone
        // true gives a horizontal enabled view, and scrollY false alone gives a vertical disabled
        // one.
        boolean enabled = props != null && props.hasKey(horizontal ? "scrollX" : "scrollY")
                && DimensionUtils.getBoolean(props.getDynamic(horizontal ? "scrollX" : "scrollY"));
        boolean refresh = props != null && props.hasKey("refresherEnabled") && DimensionUtils.getBoolean(props.getDynamic("refresherEnabled"));
        // The controller is created before the container so that the custom list can find it under
        // the tag.
        if (props != null && props.hasKey("type") && "custom".equals(DimensionUtils.getString(props.getDynamic("type")))) {
            obtainController(tag, context);
        }
        return new ScrollContainer(context, !horizontal, enabled, refresh, tag, props);
    }

    /** The controller of a custom list, made once per scroll-view and known to its shadow node. */
    public static MSCCustomScrollController obtainController(int tag, MSCContext context) {
        CustomQueryHost host = context.getUIManagerModule().getCustomScrollHost();
        MSCCustomScrollController controller = host.getController(tag);
        // A new controller replaces one that is missing or registered under another parent tag.
        // Otherwise the existing one is reused, so repeated calls for the same tag return the same
        // controller.
        if (controller == null || controller.parentTag != tag) {
            UIImplementation uiImpl = context.getUIManagerModule().getUIImplementation();
            controller = new MSCCustomScrollController(context, uiImpl, tag);
            host.registerController(tag, controller);
            // The controller is also given to the tag's shadow node when that node is an
            // MPScrollShadowNode; otherwise only the host holds it.
            ShadowNode node = uiImpl.resolveShadowNode(tag);
            if (node instanceof MPScrollShadowNode) {
                ((MPScrollShadowNode) node).setCustomScrollController(controller);
            }
        }
        return controller;
    }

    /** Where children go: nowhere for a custom list, index 0 for the refresher, else the content. */
    private static ViewGroup contentOf(ScrollContainer parent) {
        // A CustomScrollView target takes no children here; any other target's first child is the
        // content and must be a ViewGroup for the cast.
        View target = parent.getTargetView();
        if (target instanceof CustomScrollView) {
            return null;
        }
        return (ViewGroup) ((ViewGroup) target).getChildAt(0);
    }

    @Override
    public int getChildCount(ScrollContainer parent) {
        ViewGroup content = contentOf(parent);
        // A refresher plus three content children gives a count of four.
        return (content == null ? 0 : content.getChildCount()) + (parent.getRefresherView() != null ? 1 : 0);
    }

    @Override
    public View getChildAt(ScrollContainer parent, int index) {
        // With a refresher, page index 0 is the refresher and page index 2 maps to content index
        // 1.
        View refresher = parent.getRefresherView();
        if (refresher != null) {
            if (index == 0) {
                return refresher;
            }
            index--;
        }
        ViewGroup content = contentOf(parent);
        // A custom list reports null for every content index.
        return content == null ? null : content.getChildAt(index);
    }

    @Override
    public void addViewAt(ScrollContainer parent, View child, int index) {
        // The refresher is recognised by its slot_name tag, not by its index, and is put first in
        // the container itself rather than in the content.
        if ("refresher".equals(child.getTag(R.id.slot_name))) {
            parent.addView(child, 0);
            return;
        }
        ViewGroup content = contentOf(parent);
        if (content != null) {
            // The page index counts the refresher, so one is taken off, and the result is capped
            // so that an out-of-range index appends. With a refresher, index 3 and two content
            // children give content index 2, an append. For a custom list the child is dropped.
            int at = parent.getRefresherView() != null ? Math.max(0, index - 1) : index;
            content.addView(child, Math.min(at, content.getChildCount()));
        }
    }

    @Override
    public void removeViewAt(ScrollContainer parent, int index) {
        View refresher = parent.getRefresherView();
        if (refresher != null) {
            if (index == 0) {
                parent.removeView(refresher);
                parent.refresher = null;
                return;
            }
            index--;
        }
        ViewGroup content = contentOf(parent);
        // An index past the content is ignored rather than throwing, and so is any removal from a
        // custom list.
        if (content != null && index < content.getChildCount()) {
            content.removeViewAt(index);
        }
    }

    @ReactProp(name = "scrollTop")
    public void setScrollTop(ScrollContainer view, Dynamic value) {
        // The number from the page passes through toPixel and is truncated to whole pixels.
        view.setScrollTop((int) DimensionUtil.toPixel((float) DimensionUtils.getNumber(value)));
    }

    @ReactProp(name = "scrollLeft")
    public void setScrollLeft(ScrollContainer view, Dynamic value) {
        int left = (int) DimensionUtil.toPixel((float) DimensionUtils.getNumber(value));
        View target = view.getScrollView();
        // Scroll views implementing ScrollViewInterface handle the offset themselves; others are
        // moved by scrollTo, keeping their vertical position.
        if (target instanceof ScrollViewInterface) {
            ((ScrollViewInterface) target).setScrollLeft(left);
        } else if (target != null) {
            target.scrollTo(left, target.getScrollY());
        }
    }

    @ReactProp(name = "lowerThreshold")
    public void setLowerThreshold(ScrollContainer view, Dynamic value) {
        View target = view.getScrollView();
        // Thresholds reach only scroll views implementing ScrollViewInterface; other scroll views
        // ignore them.
        if (target instanceof ScrollViewInterface) {
            ((ScrollViewInterface) target).setLowerThreshold((int) DimensionUtil.toPixel((float) DimensionUtils.getNumber(value)));
        }
    }

    @ReactProp(name = "upperThreshold")
    public void setUpperThreshold(ScrollContainer view, Dynamic value) {
        View target = view.getScrollView();
        if (target instanceof ScrollViewInterface) {
            ((ScrollViewInterface) target).setUpperThreshold((int) DimensionUtil.toPixel((float) DimensionUtils.getNumber(value)));
        }
    }

    @ReactProp(name = "scrollWithAnimation")
    public void setScrollWithAnimation(ScrollContainer view, Dynamic value) {
        View target = view.getScrollView();
        if (target instanceof ScrollViewInterface) {
            ((ScrollViewInterface) target).setScrollWithAnimation(DimensionUtils.getBoolean(value));
        }
    }

    @ReactProp(name = "scrollIntoViewOffset")
    public void setScrollIntoViewOffset(ScrollContainer view, Dynamic value) {
        View target = view.getScrollView();
        // Unlike the scroll positions, this offset is kept as float pixels, not truncated.
        if (target instanceof ScrollViewInterface) {
            ((ScrollViewInterface) target).setScrollIntoViewOffset(DimensionUtil.toPixel((float) DimensionUtils.getNumber(value)));
        }
    }

    @ReactProp(name = "scrollIntoView")
    public void setScrollIntoView(ScrollContainer view, String id) {
        View target = view.getScrollView();
        // Only a custom list scrolls to an id here; a null or empty id is ignored.
        if (target instanceof CustomScrollView && id != null && !id.isEmpty()) {
            ((CustomScrollView) target).scrollIntoView(id);
        }
    }

    @ReactProp(name = "refresherEnabled")
    public void setRefresherEnabled(ScrollContainer view, Dynamic value) {
        // Only the field is updated here; the container itself was built with the refresherEnabled
        // value from the initial props.
        view.refresherEnabled = DimensionUtils.getBoolean(value);
    }

    /** The pull (px of the page) past which a release starts refreshing. */
    @ReactProp(name = "refresherThreshold")
    public void setRefresherThreshold(ScrollContainer view, Dynamic value) {
        view.setRefresherThreshold(DimensionUtil.toPixel((float) DimensionUtils.getNumber(value)));
    }

    @ReactProp(name = "refresherTriggered")
    public void setRefresherTriggered(ScrollContainer view, Dynamic value) {
        view.setRefresherTriggered(DimensionUtils.getBoolean(value));
    }

    @ReactProp(name = "refresherBackground")
    public void setRefresherBackground(ScrollContainer view, Dynamic value) {
        view.setRefresherBackground(DimensionUtils.getString(value));
    }

    @ReactProp(name = "refresherDefaultStyle")
    public void setRefresherDefaultStyle(ScrollContainer view, Dynamic value) {
        view.setRefresherDefaultStyle(DimensionUtils.getString(value));
    }
}
