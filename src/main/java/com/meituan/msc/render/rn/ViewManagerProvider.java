/*
 * Supplies the list of view managers registered for rendering: a fixed set of components is always
 * created, and more are appended only when the matching MSCRenderRealtimeConfig switch is on. The
 * file module given to the constructor is passed to the image, cover image and PerfList managers;
 * the image and cover image managers also receive the context from MSCEnvHelper.getContext().
 */
package com.meituan.msc.render.rn;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.mmpviews.button.MSCButtonViewManager;
import com.meituan.msc.mmpviews.coverimage.MPCoverImageManager;
import com.meituan.msc.mmpviews.coverview.MPCoverViewManager;
import com.meituan.msc.mmpviews.editor.MSCEditorViewManager;
import com.meituan.msc.mmpviews.icon.MSCIconViewManager;
import com.meituan.msc.mmpviews.image.MPImageManager;
import com.meituan.msc.mmpviews.label.MPLabelViewManager;
import com.meituan.msc.mmpviews.lazyload.LazyLoadScrollViewManager;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemViewManager;
import com.meituan.msc.mmpviews.markdown.MPMarkdownViewManager;
import com.meituan.msc.mmpviews.moveable.MPMoveAreaManager;
import com.meituan.msc.mmpviews.moveable.MPMoveViewManager;
import com.meituan.msc.mmpviews.msiviews.MSIVirtualViewManager;
import com.meituan.msc.mmpviews.msiviews.input.MSCInputViewManager;
import com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerColumnManager;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerViewManager;
import com.meituan.msc.mmpviews.msiviews.pickerview.MPPickerVirtualViewManager;
import com.meituan.msc.mmpviews.navigator.MSCNavigatorViewManager;
import com.meituan.msc.mmpviews.pagecontainer.PageContainerViewManager;
import com.meituan.msc.mmpviews.perflist.item.RListCellViewManager;
import com.meituan.msc.mmpviews.perflist.view.PerfListViewManager;
import com.meituan.msc.mmpviews.radio.MPRadioGroupManager;
import com.meituan.msc.mmpviews.radio.MPRadioManager;
import com.meituan.msc.mmpviews.richtext.MPRichTextViewManager;
import com.meituan.msc.mmpviews.scroll.MPScrollViewManager;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridViewManager;
import com.meituan.msc.mmpviews.scroll.custom.MSCScrollListViewManager;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollBodyViewManager;
import com.meituan.msc.mmpviews.scroll.nested.MSCNestedScrollHeaderViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickyHeaderViewManager;
import com.meituan.msc.mmpviews.scroll.sticky.MSCStickySectionViewManager;
import com.meituan.msc.mmpviews.swiper.MPSwiperItemViewManager;
import com.meituan.msc.mmpviews.swiper.MPSwiperViewManager;
import com.meituan.msc.mmpviews.switcher.MPCheckboxGroupManager;
import com.meituan.msc.mmpviews.switcher.MPCheckboxManager;
import com.meituan.msc.mmpviews.switcher.MPSwitchManager;
import com.meituan.msc.mmpviews.text.MPRawTextManager;
import com.meituan.msc.mmpviews.text.MPTextViewManager;
import com.meituan.msc.mmpviews.text.MPVirtualTextViewManager;
import com.meituan.msc.mmpviews.view.MPViewManager;
import com.meituan.msc.uimanager.ViewManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ViewManagerProvider implements com.meituan.msc.ViewManagerProvider {
    /**
     * Checked at the start of each method below; when PatchProxy reports support for a method, the
     * call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4754316720840576691L);
    }
    /**
     * Stored as given and handed to the image, cover image and PerfList managers each time
     * getViewManagers runs.
     */
    public IFileModule fileModule;

    public ViewManagerProvider(IFileModule fileModule) {
        Object[] objArr = {fileModule};
        ChangeQuickRedirect changeQuickRedirect = ViewManagerProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3059032)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3059032);
            return;
        }
        this.fileModule = fileModule;
    }

    /**
     * Builds new manager instances on every call. The 31 base managers are copied from
     * Arrays.asList into an ArrayList because the fixed-size list from Arrays.asList throws
     * UnsupportedOperationException on add. The config switches are read at call time, so a change
     * takes effect on the next call; with every switch on the list holds 41 managers, the base
     * ones first and then the optional ones in the order checked below.
     */
    @Override
    public List<ViewManager> getViewManagers() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = ViewManagerProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15766474)) {
            return (List<ViewManager>) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15766474);
        }
        // 基础组件
        ArrayList<ViewManager> viewManagers = new ArrayList<>(Arrays.asList(
                new MPViewManager(),
                new MPRichTextViewManager(),
                new MPRawTextManager(),
                new MPTextViewManager(),
                new MPVirtualTextViewManager(),
                new MPImageManager(MSCEnvHelper.getContext(), fileModule),
                new MPScrollViewManager(),
                new LazyLoadScrollViewManager(),
                new LazyLoadScrollItemViewManager(),
                new PerfListViewManager(fileModule),
                new RListCellViewManager(),
                new MPSwiperViewManager(),
                new MPSwiperItemViewManager(),
                new MPMoveAreaManager(),
                new MPMoveViewManager(),
                new MPCoverViewManager(),
                new MPCoverImageManager(MSCEnvHelper.getContext(), fileModule),
                new MSCIconViewManager(),
                new MPSwitchManager(),
                new MSCPickerViewManager(),
                new MSCInputViewManager(),
                new MSCEditorViewManager(),
                new MSIVirtualViewManager(),
                new MSCNavigatorViewManager(),
                new MSCScrollGridViewManager(),
                new MSCScrollListViewManager(),
                new MSCStickyHeaderViewManager(),
                new MSCStickySectionViewManager(),
                new MSCNestedScrollHeaderViewManager(),
                new MSCNestedScrollBodyViewManager(),
                new PageContainerViewManager()));

        // 按配置开启的组件
        if (MSCRenderRealtimeConfig.isButtonEnabled()) {
            viewManagers.add(new MSCButtonViewManager());
        }
        if (MSCRenderRealtimeConfig.isCheckboxEnabled()) {
            // Checkbox and checkbox group are enabled together by a single switch, so one is never
            // registered without the other.
            viewManagers.add(new MPCheckboxManager());
            viewManagers.add(new MPCheckboxGroupManager());
        }
        if (MSCRenderRealtimeConfig.isRadioEnabled()) {
            // Radio and radio group likewise share one switch and are always added as a pair.
            viewManagers.add(new MPRadioManager());
            viewManagers.add(new MPRadioGroupManager());
        }
        if (MSCRenderRealtimeConfig.isPickerViewEnabled()) {
            // All three picker view managers share one switch and are added together, the virtual
            // one first.
            viewManagers.add(new MPPickerVirtualViewManager());
            viewManagers.add(new MPPickerViewManager());
            viewManagers.add(new MPPickerColumnManager());
        }
        if (MSCRenderRealtimeConfig.isLabelEnabled()) {
            viewManagers.add(new MPLabelViewManager());
        }
        if (MSCRenderRealtimeConfig.isMarkdownEnabled()) {
            // Markdown is the last optional manager; when every switch is off the list has just
            // the 31 base managers.
            viewManagers.add(new MPMarkdownViewManager());
        }

        // The caller receives a mutable ArrayList; nothing is cached between calls, so each call
        // yields separate manager instances.
        return viewManagers;
    }
}
