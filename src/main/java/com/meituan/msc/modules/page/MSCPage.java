package com.meituan.msc.modules.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.msc.common.utils.FileUtils;
import com.meituan.msc.common.utils.PathUtil;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.manager.EventSource;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.ModuleManager;
import com.meituan.msc.modules.page.custom.CustomConfig;
import com.meituan.msc.modules.page.render.BaseRenderer;
import com.meituan.msc.modules.page.render.IRenderer;
import com.meituan.msc.modules.page.render.RendererFactory;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.modules.page.render.RenderManager;
import com.meituan.msc.modules.page.transition.PageTransition;
import com.meituan.msc.render.rn.MPRenderer;
import com.meituan.msc.render.rn.MscPageRenderer;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.page.IKeyBoardHeightChangeObserver;
import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a container: its path, id, view and lifecycle state. A page whose renderer type is
 * not the WebView gets its renderer from RendererFactory: the views that JS builds go under the
 * renderer's root view. The WebView host is a plain stand-in here: the page's json config is shown
 * as text. The first render is reported once the view is laid out. It is the container's Page: MSI
 * APIs and the runtime reach the top page through it.
 */
public class MSCPage implements Page {
    public static final int STATE_SHOW = 1;
    public static final int STATE_HIDE = 2;
    public static final int STATE_DESTROY = 3;

    /** Told when a page has drawn its first frame. */
    public interface FirstRenderListener {
        void onFirstRender(MSCPage page);
    }

    public final int pageId;
    public final String pagePath;
    public final String openType;
    private final MSCRuntime runtime;
    private final FrameLayout view;
    private int state;
    private boolean firstRendered;
    /** The page's renderer when it is not rendered in a WebView; else null. */
    private IRenderer renderer;
    /** Query parameters of the page's url. */
    private final Map<String, String> pageParams = new HashMap<>();
    private final List<IKeyBoardHeightChangeObserver> keyboardObservers = new ArrayList<>();
    private PageTransition transition;
    private int pageMode;
    private int[] padding;

    /** pagePath may carry a query: it becomes the page's params. */
    public MSCPage(Context context, MSCRuntime runtime, String pagePath, String openType, int pageId) {
        this.runtime = runtime;
        this.pagePath = PathUtil.getPath(pagePath);
        int query = pagePath == null ? -1 : pagePath.indexOf('?');
        if (query >= 0) {
            android.net.Uri uri = android.net.Uri.parse("page:///?" + pagePath.substring(query + 1));
            for (String name : uri.getQueryParameterNames()) {
                pageParams.put(name, uri.getQueryParameter(name));
            }
        }
        this.openType = openType;
        this.pageId = pageId;
        this.view = new FrameLayout(context);
        this.view.setBackgroundColor(Color.WHITE);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public BaseRenderer getRenderer() {
        return renderer instanceof BaseRenderer ? (BaseRenderer) renderer : null;
    }

    public int getState() {
        return state;
    }

    public boolean isFirstRendered() {
        return firstRendered;
    }

    /** Moves the page to a lifecycle state (STATE_SHOW, STATE_HIDE or STATE_DESTROY). */
    public void setState(int newState) {
        if (state == STATE_DESTROY) {
            return;
        }
        MSCLogger.info("Page", "state", pagePath, state, "->", newState);
        state = newState;
        if (newState == STATE_DESTROY) {
            view.removeAllViews();
            if (renderer instanceof MPRenderer) {
                ((MPRenderer) renderer).destroy();
            }
        }
    }

    /** Renders the page content and reports the first render on the main thread. */
    public void render(final FirstRenderListener listener) {
        RendererType type = runtime.appConfigModule.getRendererType(pagePath);
        if (type != RendererType.WEBVIEW && renderer == null) {
            renderer = RendererFactory.createRenderer(type, view.getContext(), runtime);
            if (renderer instanceof MPRenderer) {
                view.addView(((MPRenderer) renderer).attachPage(view.getContext(), pagePath, pageId),
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            }
        } else if (renderer == null) {
            fill();
        }
        state = STATE_SHOW;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_DESTROY || firstRendered) {
                    return;
                }
                firstRendered = true;
                listener.onFirstRender(MSCPage.this);
            }
        });
    }

    /** Renders the page content again, e.g. after its package changed. */
    public void reload() {
        if (state != STATE_DESTROY && renderer == null) {
            fill();
        }
    }

    private void fill() {
        view.removeAllViews();
        TextView text = new TextView(view.getContext());
        text.setTextColor(Color.BLACK);
        text.setGravity(Gravity.CENTER);
        text.setText(readPageText());
        view.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private String readPageText() {
        try {
            JSONObject json = new JSONObject(new String(FileUtils.readBytes(
                    runtime.getAppPackageInfo().getPackageInfoByPath(pagePath).getFile(pagePath + ".json")), "UTF-8"));
            return json.optString("text", json.optString("navigationBarTitleText", pagePath));
        } catch (Exception e) {
            MSCLogger.warn("Page", "no page config", pagePath, e);
            return pagePath;
        }
    }

    // Page

    @Override
    public int getId() {
        return pageId;
    }

    @Override
    public String getPagePath() {
        return pagePath;
    }

    @Override
    public Map<String, String> getPageParams() {
        return new HashMap<>(pageParams);
    }

    @Override
    public RendererType getRendererType() {
        return renderer != null ? renderer.getType() : runtime.appConfigModule.getRendererType(pagePath);
    }

    /** The page has no landscape layout config. */
    @Override
    public HorizontalPageConfig getHorizontalPageConfig() {
        return null;
    }

    @Override
    public int getTopOffset() {
        return view.getTop();
    }

    @Override
    public int getScrollOffset() {
        return view.getScrollY();
    }

    @Override
    public synchronized void addKeyboardObserver(IKeyBoardHeightChangeObserver observer) {
        keyboardObservers.add(observer);
    }

    @Override
    public synchronized void removeKeyboardObserver(IKeyBoardHeightChangeObserver observer) {
        keyboardObservers.remove(observer);
    }

    /** The container's keyboard height changed: the page's observers and its renderer's hear it. */
    public void onKeyboardHeightChanged(int height) {
        List<IKeyBoardHeightChangeObserver> observers;
        synchronized (this) {
            observers = new ArrayList<>(keyboardObservers);
        }
        if (renderer instanceof MscPageRenderer) {
            observers.addAll(((MscPageRenderer) renderer).getKeyboardChangeObservers());
        }
        for (IKeyBoardHeightChangeObserver observer : observers) {
            observer.onKeyboardHeightChanged(height);
        }
    }

    /** The page keeps no MSI callbacks of its own: nothing to answer. */
    @Override
    public void invokeCallback(int callbackId, int type, MsiContext msiContext) {
    }

    @Override
    public boolean isReady() {
        return firstRendered;
    }

    @Override
    public boolean isDestroyed() {
        return state == STATE_DESTROY;
    }

    /** Pages here are not nested: level 0. */
    @Override
    public int getPageLevel() {
        return 0;
    }

    @Override
    public int getPageMode() {
        return pageMode;
    }

    @Override
    public void setPageMode(int horizontalPage) {
        pageMode = horizontalPage;
    }

    /** The container plays no page transition animations. */
    @Override
    public boolean isTransitioning() {
        return false;
    }

    @Override
    public void setTransition(PageTransition transition) {
        this.transition = transition;
    }

    @Override
    public PageTransition getTransition() {
        return transition;
    }

    @Override
    public boolean isPageActive() {
        return state == STATE_SHOW;
    }

    @Override
    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getHeight() {
        return view.getHeight();
    }

    @Override
    public int getContentHeight() {
        return view.getChildCount() > 0 ? view.getChildAt(0).getHeight() : view.getHeight();
    }

    /** The page's view has no pull-down refresh header. */
    @Override
    public void startPullDownRefresh() {
    }

    /** The page's view has no pull-down refresh header. */
    @Override
    public void stopPullDownRefresh() {
    }

    @Override
    public int[] getPadding() {
        return padding;
    }

    @Override
    public void setPaddingValues(int[] padding) {
        this.padding = padding;
    }

    @Override
    public boolean isScrollable() {
        return view.canScrollVertically(1) || view.canScrollVertically(-1);
    }

    @Override
    public void release() {
        setState(STATE_DESTROY);
    }

    /** Adds a view over the page content at (left, top); rootId names no other root here. */
    @Override
    public void addChildView(View childView, String rootId, int left, int top, int index) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        view.addView(childView, index < 0 || index > view.getChildCount() ? view.getChildCount() : index, params);
    }

    /** Scrolls the page content; the move is not animated here. */
    @Override
    public void scrollTo(int x, int y, boolean animated) {
        view.scrollTo(x, y);
    }

    @Override
    public void disableScrollBounce(boolean disabled) {
        view.setOverScrollMode(disabled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_IF_CONTENT_SCROLLS);
    }

    /** The page's view has no pull-down header whose text it styles. */
    @Override
    public void setBackgroundTextStyle(boolean darkText) {
    }

    /** The page draws no navigation bar of its own. */
    @Override
    public NavigationBar getNavigationBar() {
        return null;
    }

    @Override
    public void setBackgroundColor(int color) {
        view.setBackgroundColor(color);
    }

    /** The page has no custom navigation config. */
    @Override
    public CustomConfig getCustomConfig() {
        return null;
    }

    /** The page hands its view work to no delegate. */
    @Override
    public PageDelegate getPageDelegate() {
        return null;
    }

    /** The page has no render manager apart from its renderer. */
    @Override
    public RenderManager getRenderManager() {
        return null;
    }

    /** The page's lifecycle state is getState(). */
    @Override
    public PageState getPageState() {
        return null;
    }

    // ModuleRuntime: the page's modules are its sub-manager (named by the page id) in the runtime's module manager.

    private ModuleManager pageModules() {
        return runtime.getModuleManager().getOrCreateSubManager(String.valueOf(pageId));
    }

    @Override
    public void bindModules(MSCModule lifecycleObj, Class... moduleClass) {
        for (Class type : moduleClass) {
            attachModule(runtime.newModule(type));
        }
    }

    @Override
    public void attachModule(MSCModule lifecycleObj) {
        if (lifecycleObj != null) {
            pageModules().registerSubModule(lifecycleObj.getName(), lifecycleObj);
        }
    }

    /** The page's modules run on its runtime. */
    @Override
    public Object getHost() {
        return runtime;
    }

    /**
     * Calls the page's module moduleId: the render libraries handle the call (onModuleCall). A module
     * the page does not have throws MSCModuleNotFoundException.
     */
    @Override
    public Object invokeMethod(String moduleId, String methodName, JSONArray argumentsArray, EventSource eventSource) {
        MSCModule module = pageModules().getSubModule(moduleId);
        for (IMSCLibraryInterface library : ServiceLoaderManager.loadServices(IMSCLibraryInterface.class, null)) {
            library.onModuleCall(module, methodName, argumentsArray);
        }
        return null;
    }
}
