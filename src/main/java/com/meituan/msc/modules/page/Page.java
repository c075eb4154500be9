/*
 * Declares the contract for one page. It joins orientation tracking, module runtime and page API
 * supertypes with accessors for identity, layout metrics, scrolling, keyboard observers,
 * transitions, rendering and state. It holds no code, so implementers supply all behavior. Five
 * methods, for pull-down refresh, scroll bounce, background text style and background color, are
 * redeclared from a supertype with the @MSCMethod annotation added.
 */
package com.meituan.msc.modules.page;

import android.support.annotation.Size;
import android.view.View;

import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.ModuleRuntime;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;

import java.util.Map;

import javax.annotation.Nullable;

public interface Page extends OrientationTracker, ModuleRuntime, PageApi {
    int getId();

    String getPagePath();

    HorizontalPageConfig getHorizontalPageConfig();

    int getTopOffset();

    int getScrollOffset();

    void addKeyboardObserver(IKeyBoardHeightChangeObserver observer);

    void removeKeyboardObserver(IKeyBoardHeightChangeObserver observer);

    void invokeCallback(int callbackId, int type, MsiContext msiContext);

    boolean isReady();

    boolean isDestroyed();

    int getPageLevel();

    int getPageMode();

    boolean isTransitioning();

    /**
     * The transition is exposed as a setter and getter pair, and the interface does not tie it to
     * the separate isTransitioning flag.
     */
    void setTransition(com.meituan.msc.modules.page.transition.PageTransition transition);

    com.meituan.msc.modules.page.transition.PageTransition getTransition();

    boolean isPageActive();

    void setVisible(boolean visible);

    int getHeight();

    int getContentHeight();

    RendererType getRendererType();

    Map<String, String> getPageParams();

    @Override
    @MSCMethod
    void startPullDownRefresh();

    @Override
    @MSCMethod
    void stopPullDownRefresh();

    /**
     * May return null, so callers must check before indexing the array.
     */
    @Nullable
    int[] getPadding();

    boolean isScrollable();

    void release();

    void setPaddingValues(@Size(2) int[] padding);

    void addChildView(View childView, String rootId, int left, int top, int index);

    void scrollTo(int x, int y, boolean animated);

    @Override
    @MSCMethod
    void disableScrollBounce(boolean disabled);

    @Override
    @MSCMethod
    void setBackgroundTextStyle(boolean darkText);

    /**
     * May return null, so callers must check before using the bar.
     */
    @Nullable
    NavigationBar getNavigationBar();

    @Override
    @MSCMethod
    void setBackgroundColor(int color);

    /**
     * Takes an int mode despite its parameter name, matching the type getPageMode returns.
     */
    void setPageMode(int horizontalPage);

    com.meituan.msc.modules.page.custom.CustomConfig getCustomConfig();

    View getView();

    PageDelegate getPageDelegate();

    com.meituan.msc.modules.page.render.RenderManager getRenderManager();

    BaseRenderer getRenderer();

    PageState getPageState();
}
