/*
 * Shows rendered markdown in a single TextView inside a FrameLayout. The renderer turns a markdown
 * string into styled text kept in textContent. refreshText then either shows all of it at once or,
 * in SINGLE mode, reveals it in batches through animateStep calls posted on a Handler. setContent
 * swaps in new content but keeps currentIndex at the longest prefix shared with the old text, so a
 * running reveal resumes instead of restarting. setContent does not update the screen itself;
 * refreshText must follow it. Height changes and the end of rendering are reported through the two
 * callbacks.
 */
package com.meituan.android.markdown.view;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.markdown.api.HeightChangeCallback;
import com.meituan.android.markdown.api.LinkClickListener;
import com.meituan.android.markdown.api.MarkdownViewApi;
import com.meituan.android.markdown.api.RenderFinishCallback;
import com.meituan.android.markdown.internal.render.MarkdownRenderer;
import com.meituan.android.markdown.internal.stream.StreamRenderAnimationType;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MarkdownView extends FrameLayout implements MarkdownViewApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(2295772468724554412L);
    }

    /**
     * Created in init. Theme and link settings are forwarded to it, and it is shut down in
     * finalize.
     */
    public MarkdownRenderer renderer; // 渲染器
    /**
     * appendContent adds to this and then re-renders the whole string, so each call costs time in
     * proportion to the total content, not just to the delta.
     */
    public String rawContent = ""; // 原始内容
    /**
     * Full rendered text. displaySpannableString holds only the prefix shown so far during a
     * SINGLE reveal.
     */
    public SpannableStringBuilder textContent;

    public StreamRenderAnimationType streamAnimationType;
    /**
     * Defaults are 10 characters per step and 100 ms between steps. Both are read again on each
     * step, so changes apply mid-reveal.
     */
    public int streamBatchSize;
    public int streamBatchInterval;

    public HeightChangeCallback heightChangeCallback;
    public RenderFinishCallback renderFinishCallback;

    public boolean initialized;
    public android.os.Handler handler;
    public Runnable animationRunnable;
    /**
     * True while no animateStep is pending. updateRenderInfo starts the loop only when this is
     * true, so calling refreshText again during a reveal does not start a second posting chain.
     */
    public boolean animationIdle;
    /**
     * Number of rendered characters already shown, counted from the start of textContent.
     */
    public int currentIndex;
    /**
     * Lets updateHeight fire the callback only when the height really changes.
     */
    public int lastHeight;
    public SpannableStringBuilder displaySpannableString;

    public TextView textView;

    public MarkdownView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 1418712)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 1418712);
            return;
        }
        streamAnimationType = StreamRenderAnimationType.NONE;
        streamBatchSize = 10;
        streamBatchInterval = 100;
        initialized = false;
        animationIdle = true;
        lastHeight = 0;
        textContent = new SpannableStringBuilder();
        displaySpannableString = new SpannableStringBuilder();
        // Runs after the fields above are set, because init relies on them being ready.
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6683234)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6683234);
            return;
        }
        if (!initialized) {
            setClipToPadding(false);

            textView = new TextView(getContext());
            textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            textView.setSingleLine(false);
            textView.setMaxLines(Integer.MAX_VALUE);
            // LinkMovementMethod makes clickable spans in the rendered text respond to touches.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            addView(textView);

            // The no-argument Handler binds to the Looper of the calling thread, so the view must
            // be built on a thread that has one, normally the UI thread.
            handler = new Handler();
            renderer = new MarkdownRenderer(getContext());

            initialized = true;
        }
    }


    /**
     * Cancels any pending step, then empties both the shown text and textContent. rawContent is
     * kept, so a later appendContent renders the old raw text plus the delta.
     */
    public final void resetAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3998611)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3998611);
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(animationRunnable);
            animationIdle = true;
        }

        currentIndex = 0;
        textContent.clear();
        textView.setText(textContent);
    }

    /**
     * Always returns true. The display follows the current stream mode through refreshText.
     */
    public final boolean appendContent(CharSequence delta) {
        if (PatchProxy.isSupport(new Object[]{delta}, this, changeQuickRedirect, 4327691)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{delta}, this, changeQuickRedirect, 4327691);
        }
        rawContent += delta;
        textContent.clear();
        CharSequence content = renderer.render(rawContent);
        textContent.append(content);
        refreshText();
        return true;
    }

    public final boolean stopAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14781828)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14781828);
        }
        // Assumes init has set the handler. currentIndex is left as it is, so a later refreshText
        // resumes from the same point.
        handler.removeCallbacks(animationRunnable);
        animationIdle = true;
        return true;
    }

    public final boolean refreshText() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5362940)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5362940);
        }
        // In SINGLE mode the text is revealed step by step. In any other mode the full text
        // appears at once and the finish callback fires right away.
        if (streamAnimationType == StreamRenderAnimationType.SINGLE) {
            updateRenderInfo();
        } else {
            textView.setText(textContent);
            updateHeight();
            requestLayout();
            notifyRenderFinish();
        }
        return true;
    }

    private void updateRenderInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14375500)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14375500);
            return;
        }
        // 确保 currentIndex 不超过文本长度
        currentIndex = Math.min(Math.max(textContent.length() - 1, 0), currentIndex);
        if (animationIdle) {
            animationIdle = false;
            // The runnable is stored so that removeCallbacks can cancel this exact instance later.
            animationRunnable = this::animateStep;
            animateStep();
        }
    }

    public final void animateStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4427660)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4427660);
            return;
        }
        if (currentIndex < textContent.length()) {
            // 每次最多多渲染 streamBatchSize 个字符
            int step = Math.min(textContent.length() - currentIndex, streamBatchSize);
            displaySpannableString.clear();
            // The whole prefix is rebuilt from 0 each time, so spans that cross the old boundary
            // stay intact.
            displaySpannableString.append(textContent.subSequence(0, currentIndex + step));
            textView.setText(displaySpannableString);
            updateHeight();
            requestLayout();
            currentIndex += step;
            // 调用自己，实现循环
            handler.postDelayed(animationRunnable, streamBatchInterval); // 控制动画速度
        } else {
            if (handler != null) {
                handler.removeCallbacks(animationRunnable);
                animationIdle = true;
            }
            // Called once the index reaches the end of textContent, which can be after later
            // setContent calls have extended it.
            notifyRenderFinish(); // 渲染完成，通知回调
        }
    }

    public void setRenderFinishCallback(RenderFinishCallback callback) {
        this.renderFinishCallback = callback;
    }

    public final void notifyRenderFinish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6628852)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6628852);
            return;
        }
        if (renderFinishCallback != null) {
            renderFinishCallback.onRenderFinished();
        }
    }

    public void setHeightChangeCallback(HeightChangeCallback callback) {
        this.heightChangeCallback = callback;
    }

    public final void updateHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10551374)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10551374);
            return;
        }
        // Returns early while the TextView has no Layout yet, for example before its first layout
        // pass.
        if (textView.getLayout() == null) return;
        int height = textView.getLayout().getHeight();
        if (height != lastHeight) {
            lastHeight = height;
            if (heightChangeCallback != null) {
                heightChangeCallback.onHeightChanged(height);
            }
        }
    }

    @Override
    public final void finalize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2614462)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2614462);
            return;
        }
        // instanceof is false for null, so shutdown is skipped when no renderer exists. This
        // method may run on the finalizer thread.
        if (renderer instanceof MarkdownRenderer) {
            renderer.shutdown();
        }
    }

    // api
    @Override
    public void setStreamAnimationType(StreamRenderAnimationType streamRenderType) {
        // Read on each refreshText, so switching mode takes effect on the next refresh.
        streamAnimationType = streamRenderType;
    }

    @Override
    public void setStreamRenderSingleBatchSize(int size) {
        streamBatchSize = size;
    }

    @Override
    public void setStreamRenderSingleBatchInterval(int intervalInMs) {
        streamBatchInterval = intervalInMs;
    }

    @Override
    public void setCustomMarkdownTheme(MarkdownTheme markdownTheme) {
        if (PatchProxy.isSupport(new Object[]{markdownTheme}, this, changeQuickRedirect, 5850238)) {
            PatchProxy.accessDispatch(new Object[]{markdownTheme}, this, changeQuickRedirect, 5850238);
            return;
        }
        // Nothing is re-rendered here; textContent keeps its current styling until the next
        // setContent or appendContent.
        renderer.setTheme(markdownTheme);
    }

    public void setLinkClickListener(LinkClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, 16251663)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, 16251663);
            return;
        }
        // Checked for null, unlike the theme setter, which calls the renderer directly.
        if (renderer != null) {
            renderer.setConfig(listener);
        }
    }

    @Override
    public void setContent(CharSequence deltaText) {
        if (PatchProxy.isSupport(new Object[]{deltaText}, this, changeQuickRedirect, 9848285)) {
            PatchProxy.accessDispatch(new Object[]{deltaText}, this, changeQuickRedirect, 9848285);
            return;
        }
        if (deltaText == null) {
            deltaText = "";
        }
        String content = deltaText.toString();
        // The content replaces rawContent entirely and is not appended to it.
        CharSequence newContent = renderer.render(content);
        if (newContent == null) {
            newContent = new SpannableStringBuilder();
        }
        // Shrinks the prefix until old and new text match. Example: old "Hello wor" at index 9 and
        // new "Hello world" keep 9, while new "Help me" drops it to 3. TextUtils.equals compares
        // characters, so the same characters with different spans still match.
        int matchEnd = Math.min(newContent.length(), currentIndex);
        while (matchEnd > 0) {
            if ((textContent.length() >= matchEnd && newContent.length() >= matchEnd)
                    && TextUtils.equals(textContent.subSequence(0, matchEnd), newContent.subSequence(0, matchEnd))) {
                break; // 找到最大共同前缀长度
            }
            matchEnd--;
        }
        // A pending animateStep keeps running and picks up the new textContent from this index.
        // Nothing is shown until refreshText runs.
        this.currentIndex = matchEnd;
        rawContent = content;
        textContent.clear();
        textContent.append(newContent);
    }
}
