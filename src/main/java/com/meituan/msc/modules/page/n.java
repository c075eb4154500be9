package com.meituan.msc.modules.page;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.IRenderer;
import com.meituan.msc.modules.page.render.RendererFactory;
import com.meituan.msc.modules.page.render.RendererType;
import com.meituan.msc.render.rn.MPRenderer;
import com.meituan.msc.modules.reporter.MSCLogger;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * One page of a container: its path, id, view and lifecycle state. A page whose renderer type is
 * not the WebView gets its renderer from RendererFactory: the views that JS builds go under the
 * renderer's root view. The WebView host is a plain stand-in here: the page's json config is shown
 * as text. The first render is reported once the view is laid out.
 */
public class n {
    public static final int STATE_SHOW = 1;
    public static final int STATE_HIDE = 2;
    public static final int STATE_DESTROY = 3;

    /** Told when a page has drawn its first frame. */
    public interface FirstRenderListener {
        void onFirstRender(n page);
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

    public n(Context context, MSCRuntime runtime, String pagePath, String openType, int pageId) {
        this.runtime = runtime;
        this.pagePath = pagePath;
        this.openType = openType;
        this.pageId = pageId;
        this.view = new FrameLayout(context);
        this.view.setBackgroundColor(Color.WHITE);
    }

    public View getView() {
        return view;
    }

    public IRenderer getRenderer() {
        return renderer;
    }

    public int getState() {
        return state;
    }

    public boolean isFirstRendered() {
        return firstRendered;
    }

    /** Moves the page to a lifecycle state (STATE_SHOW, STATE_HIDE or STATE_DESTROY). */
    public void d(int newState) {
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
                listener.onFirstRender(n.this);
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
            File dir = runtime.metaInfoModule.getMetaInfo().getPackageDir();
            InputStream in = new FileInputStream(new File(dir, pagePath + ".json"));
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[2048];
                int count;
                while ((count = in.read(buf)) > 0) {
                    out.write(buf, 0, count);
                }
                JSONObject json = new JSONObject(out.toString("UTF-8"));
                return json.optString("text", json.optString("navigationBarTitleText", pagePath));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            MSCLogger.warn("Page", "no page config", pagePath, e);
            return pagePath;
        }
    }
}
