/*
 * Builds a navigation bar whose contents come entirely from a JSON configuration looked up by key
 * in the app runtime. initNavigationBar parses that JSON into NavigationBarConfig. It then builds
 * one horizontal row each for the left, middle and right groups, with createItemsLayout turning
 * each item into a text or image view via createItem and sizing it with getLayoutParams. Each
 * created view is registered in itemViews under its numeric tag, which the setItem methods and
 * findItemView use for later updates and which onClick passes on when an item is tapped. The base
 * class's title, color, menu, loading and back-navigation operations are overridden as no-ops
 * here.
 */
package com.meituan.msc.modules.page.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.common.utils.DensityUtils;
import com.meituan.msc.common.utils.ImageLoaderUtils;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.reporter.MscLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.RequestCreator;

import java.util.HashMap;
import java.util.List;

public final class DeepCustomNavigationBar extends CustomNavigationBar implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps String.valueOf(tag) to the view created for that item; an item whose tag repeats an
     * earlier one replaces that entry, so lookups find only the later view. Padding spacer views
     * are never stored here.
     */
    public HashMap<String, View> itemViews;
    /**
     * Supplies the navigation bar config and the resource context used for image loading;
     * initNavigationBar does nothing but log when it is null.
     */
    public AppRuntime runtime;
    /**
     * Key passed to getNavigationBarConfig to select this bar's JSON.
     */
    public String configKey;

    static {
        PaladinReporter.reportId(-7693930243626708238L);
    }

    public DeepCustomNavigationBar(Context context, AppRuntime appRuntime, String key) {
        super(context);
        Object[] objArr = {context, appRuntime, key};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call is dispatched through it
        // and the normal body is skipped; every method here starts with the same check.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5231065)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5231065);
            return;
        }
        this.itemViews = new HashMap<>();
        this.runtime = appRuntime;
        this.configKey = key;
    }

    /**
     * Left empty, like the other base-class overrides below, so these calls have no effect on this
     * bar.
     */
    @Override
    public final void hideNavigationBarMoreMenu(boolean hideBackButton) {

    }

    @Override
    public void setNavigationBarTextColor(int textColor) {

    }

    @Override
    public void setNavigationBarIconColor(int iconColor) {

    }

    @Override
    public void setNavigationBarTitle(CharSequence title) {

    }

    @Override
    public final void showNavigationBarMoreMenu(boolean isFull) {

    }

    @Override
    public final boolean isMenuButtonShown() {
        // Always reports the menu button as hidden.
        return false;
    }

    @Override
    public final void showNavigationBarLoading() {

    }

    @Override
    public final void hideNavigationBarLoading() {

    }

    @Override
    public final void disableNavigationBack() {

    }

    /**
     * Returns null for an empty list, and initNavigationBar only calls it with non-empty lists.
     * Items whose type is neither "text" nor "image" produce no view and are skipped along with
     * their padding. With leftAlign, a spacer of leftPadding dp goes before each item; otherwise a
     * spacer of rightPadding dp goes after it. For example, rightPadding 8 on the last right-group
     * item keeps 8 dp between it and the bar's right edge.
     */
    public final LinearLayout createItemsLayout(List<NavigationBarItem> items, boolean leftAlign) {
        Object[] objArr = {items, leftAlign ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16196501)) {
            return (LinearLayout) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16196501);
        }
        if (items.isEmpty()) {
            return null;
        }
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setGravity(Gravity.CENTER_VERTICAL);
        for (NavigationBarItem itemConifg : items) {
            View v = createItem(itemConifg);
            if (v != null) {
                // The "text" check picks wrap-content sizing when the item has no explicit size.
                LinearLayout.LayoutParams layoutParams = getLayoutParams(itemConifg.size, itemConifg.type.equals("text"));
                if (leftAlign) {
                    int padding = DensityUtils.dpToPx(itemConifg.leftPadding);
                    // Zero or negative padding adds no spacer.
                    if (padding > 0) {
                        rowLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                rowLayout.addView(v, layoutParams);
                if (!leftAlign) {
                    int padding = DensityUtils.dpToPx(itemConifg.rightPadding);
                    if (padding > 0) {
                        rowLayout.addView(new View(getContext()), new LinearLayout.LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
        }
        return rowLayout;
    }

    /**
     * Reads the JSON for configKey, parses it, and attaches a bottom-aligned container holding the
     * three groups. Any of left, mid or right may be missing or empty and is then skipped. A parse
     * failure is logged and leaves the bar unchanged.
     */
    public final void initNavigationBar() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10074981)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10074981);
            return;
        }
        if (this.runtime == null) {
            MscLogger.error("DeepCustomNavigationBar", "runtime is null");
            return;
        }

        String configStr = this.runtime.getAppConfig().getNavigationBarConfig(this.configKey);
        NavigationBarConfig config = null;
        try {
            Gson gson = new Gson();
            // NavigationBarConfigType supplies the generic target type; JSON field names must
            // match the public fields of NavigationBarConfig, NavigationBarItem and
            // NavigationBarSize.
            config = gson.fromJson(configStr, new NavigationBarConfigType().getType());
        } catch (Exception e) {
            MscLogger.logException("DeepCustomNavigationBar", "initNavigationBar", e);
            e.printStackTrace();
        }


        MscLogger.info("DeepCustomNavigationBar", "initNavigationBar: " + configStr);

        // Covers both a failed parse and null or empty JSON, which Gson turns into null.
        if (config == null) {
            return;
        }

        // The container spans the full width, is getFixedHeight() pixels tall and sits at this
        // view's bottom.
        int topMargin = getFixedHeight();
        RelativeLayout topLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topMargin);
        topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(topLayout, topLayoutParams);

        // left
        List<NavigationBarItem> leftItems = config.left;
        if (leftItems != null && leftItems.size() > 0) {
            LinearLayout leftRowLayout = createItemsLayout(leftItems,true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            topLayout.addView(leftRowLayout, layoutParams);
        }


        // mid
        List<NavigationBarItem> midItems = config.mid;
        if (midItems != null && midItems.size() > 0) {
            // Middle items use left-side padding, like the left group, and the row is centered in
            // the container.
            LinearLayout midRowLayout = createItemsLayout(midItems,true);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            topLayout.addView(midRowLayout, layoutParams);
        }


        //right
        List<NavigationBarItem> rightItems = config.right;
        if (rightItems != null && rightItems.size() > 0) {
            // Right items take rightPadding after each view, so spacing is measured toward the
            // right edge.
            LinearLayout rightRowLayout = createItemsLayout(rightItems,false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            topLayout.addView(rightRowLayout, layoutParams);
        }
    }

    /**
     * Creates a TextView for type "text" or an ImageView for type "image"; any other type yields
     * null and nothing is registered. The created view carries its int tag as an Integer view tag,
     * is stored in itemViews and sends its clicks to onClick.
     */
    private View createItem(NavigationBarItem itemConifg) {
        Object[] objArr = {itemConifg};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 966466)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 966466);
        }

        if (itemConifg == null) {
            return null;
        }
        View view = null;

        if (itemConifg.type.equals("text")) {
            TextView tv = new TextView(getContext());
            tv.setText(itemConifg.content);
            view = tv;
            // A missing or empty textColor means black; an unparsable color string gets black as
            // the default argument.
            if (!TextUtils.isEmpty(itemConifg.textColor)) {
                tv.setTextColor(ColorUtils.parseColorOrDefault(itemConifg.textColor, Color.BLACK));
            } else {
                tv.setTextColor(ColorUtils.parseColor("#000000"));
            }
        } else if (itemConifg.type.equals("image")) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view = imageView;

            // The image loads into the view when a request can be created; if loadImage returns
            // null, the view stays empty but is still added to the row.
            RequestCreator creator = ImageLoaderUtils.loadImage(getContext().getApplicationContext(), itemConifg.iconUrl, this.runtime.getResourceContext());
            if (creator != null) {
                creator.into(imageView);
            }
        }

        if (view != null) {
            view.setTag(itemConifg.tag);
            this.itemViews.put(String.valueOf(itemConifg.tag), view);
            view.setOnClickListener(this);
        }
        return view;
    }

    /**
     * Size values are in dp. For example, size width 24 and height 24 gives a 24 by 24 dp view;
     * with no size, text wraps its content and images default to 30 by 30 dp.
     */
    private LinearLayout.LayoutParams getLayoutParams(NavigationBarSize size, boolean isText) {
        Object[] objArr = {size, isText ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6514469)) {
            return (LinearLayout.LayoutParams) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6514469);
        }
        LinearLayout.LayoutParams layoutParams = null;
        if (size != null) {
            MscLogger.info("DeepCustomNavigationBar", "getLayoutParams: " + size.width + " " + size.height);
            layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(size.width), DensityUtils.dpToPx(size.height));
        } else {
            if (isText) {
                MscLogger.info("DeepCustomNavigationBar", "getLayoutParams: text");
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                int width = DensityUtils.dpToPx(30);
                int height = DensityUtils.dpToPx(30);
                layoutParams = new LinearLayout.LayoutParams(width, height);
            }
        }
        return layoutParams;
    }

    /**
     * Updates only a registered TextView; unknown tags and image items are ignored.
     */
    public final void setItemTextContent(int tag, String content) {
        Object[] objArr = {new Integer(tag), content};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14317288)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14317288);
            return;
        }

        View item = findItemView(tag);
        if (item instanceof TextView) {
            MscLogger.info("DeepCustomNavigationBar", "updateDeepCustomNavigationItemTextContent", content);
            ((TextView) item).setText(content);
        }
    }

    /**
     * Only registered TextViews change; an unparsable color gets black as the default argument.
     */
    public final void setItemTextColor(int tag, String textColor) {
        Object[] objArr = {new Integer(tag), textColor};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 625674)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 625674);
            return;
        }

        View item = findItemView(tag);

        if (item instanceof TextView) {
            MscLogger.info("DeepCustomNavigationBar", "updateDeepCustomNavigationItemTextColor", textColor);
            ((TextView) item).setTextColor(ColorUtils.parseColorOrDefault(textColor, Color.BLACK));
        }
    }

    /**
     * Reloads the image only for a registered ImageView when runtime is set and the URL is
     * non-empty; the request is logged even when no reload happens.
     */
    public final void setItemIconUrl(int tag, String iconUrl) {
        Object[] objArr = {new Integer(tag), iconUrl};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13514406)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13514406);
            return;
        }

        View item = findItemView(tag);

        MscLogger.info("DeepCustomNavigationBar", "updateDeepCustomNavigationItemIconUrl", iconUrl);
        if (item instanceof ImageView && runtime != null && !TextUtils.isEmpty(iconUrl)) {
            RequestCreator creator = ImageLoaderUtils.loadImage(getContext().getApplicationContext(), iconUrl, this.runtime.getResourceContext());
            if (creator != null) {
                creator.into((ImageView) item);
            }
        }
    }

    /**
     * GONE removes the item from layout, but any padding spacer beside it stays because spacers
     * are not tracked.
     */
    public final void setItemHidden(int tag, boolean isHidden) {
        Object[] objArr = {new Integer(tag), isHidden ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14705260)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14705260);
            return;
        }

        View item = findItemView(tag);

        if (item != null) {
            MscLogger.info("DeepCustomNavigationBar", "updateDeepCustomNavigationItemHiddenStatus", isHidden);
            item.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 581734)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 581734);
            return;
        }

        // The view tag was set from the item's int tag in createItem, so it unboxes back to the
        // same number passed to onUserClickDeepItem.
        this.onUserClickDeepItem((Integer) v.getTag());
        MscLogger.info("DeepCustomNavigationBar", "onClick", v.getTag());
    }

    /**
     * Returns null when no item with this tag was created.
     */
    public final View findItemView(int tag) {
        Object[] objArr = {new Integer(tag)};
        ChangeQuickRedirect changeQuickRedirect = DeepCustomNavigationBar.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3991184)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3991184);
        }

        return this.itemViews.get(String.valueOf(tag));
    }

    @Keep
    public static class NavigationBarSize {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int width;
        public int height;
    }

    /**
     * tag identifies the item in itemViews and click callbacks; type is "text" or "image", with
     * content used by text and iconUrl by image; paddings are in dp.
     */
    @Keep
    public static class NavigationBarItem {
        public static ChangeQuickRedirect changeQuickRedirect;

        public NavigationBarSize size;

        public int tag;
        public int leftPadding;
        public int rightPadding;
        public String type;
        public String content;
        public String iconUrl;
        public String textColor;
    }

    /**
     * Each list is optional; a null or empty list creates no row.
     */
    @Keep
    public static class NavigationBarConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public List<NavigationBarItem> left;
        public List<NavigationBarItem> mid;
        public List<NavigationBarItem> right;
    }
}
