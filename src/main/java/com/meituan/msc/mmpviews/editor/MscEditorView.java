/*
 * A rich-text editor view that turns attribute updates into Android text spans over a character
 * range. onInput looks up a reflected setter by attribute name in propMethods and calls it with
 * index, length and value. Each setter maps a CSS-like or tag-like value to a span and attaches it
 * through addSpan. Image embeds become ImageEmbed objects, while other embed types are inserted as
 * literal text through onEvent. Content, insertion, keyboard and focus events are handed to the
 * TextEditController created in the constructor.
 */
package com.meituan.msc.mmpviews.editor;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.InputType;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.DynamicFromObject;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.editor.edit.EditorProp;
import com.meituan.msc.mmpviews.editor.edit.IBlockEmbed;
import com.meituan.msc.mmpviews.editor.edit.IEditor;
import com.meituan.msc.mmpviews.editor.edit.TextEditController;
import com.meituan.msc.mmpviews.editor.format.ImageEmbed;
import com.meituan.msc.mmpviews.editor.span.TypefaceCompatSpan;
import com.meituan.msc.mmpviews.shell.ViewShellStyle;
import com.meituan.msc.common.utils.ColorUtils;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.modules.api.msi.components.coverview.LineHeightSpan;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.views.text.TypefaceUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public final class MscEditorView extends com.meituan.msc.mmpviews.editor.edit.BaseEditText
        implements com.meituan.msc.mmpviews.shell.IShellView, IEditor {
    static {
        PaladinReporter.reportId(-5650994312049487014L);
    }

    public ReactContext reactContext;
    public TextEditController editHelper;
    /**
     * onInput looks attribute names up here; a name with no entry is ignored without any log.
     */
    public Map<String, Method> propMethods;

    /**
     * When true, insertImage and insertText return without touching the content; setReadOnly also
     * keeps focusability the inverse of this flag.
     */
    public boolean readOnly;
    /**
     * Cached handle to View's hidden clearFocusInternal, looked up on the first clearFocus call
     * below Android P and reused afterwards.
     */
    public Method clearFocusMethod;


    @SuppressLint({"WrongConstant", "NewApi"})
    public MscEditorView(int id, ReactContext context, Map<String, Method> propMethods) {
        super(context);

        this.reactContext = context;
        this.propMethods = propMethods;

        setBackground(null);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The controller must exist before the keyboard observer and focus listener below are
        // registered, because both hand their events to it.
        editHelper = new TextEditController(this);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        setBreakStrategy(Layout.BREAK_STRATEGY_HIGH_QUALITY);
        // ORs the no-suggestions flag into whatever input type the base class already set, rather
        // than replacing it.
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setTextIsSelectable(true);
        context.getRuntimeDelegate().addKeyboardChangeObserver(editHelper);
        // Focus changes are reported as change codes 2 and 3, distinct from the ready code 1 sent
        // below.
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focused) {
                // 2: 获得焦点, 3: 失去焦点
                editHelper.dispatchChangeEvent(focused ? 2 : 3);
            }
        });

        // The posted runnable runs only after the constructor and the caller's setup have
        // returned, so the ready event (code 1) always comes after construction.
        post(new Runnable() {
            @Override
            public void run() {
                // 延迟分发 ready 事件
                editHelper.dispatchChangeEvent(1);
            }
        });
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void onInput(int index, int length, String attributeName, Object value) {
        Method method = propMethods.get(attributeName);

        if (method != null) {
            try {
                Class<?>[] types = method.getParameterTypes();
                // A setter whose last parameter is Dynamic gets the raw value wrapped in
                // DynamicFromObject; String setters receive the object as it came in.
                if (types[types.length - 1] == Dynamic.class) {
                    value = new DynamicFromObject(value);
                }
                // Every setter takes the same three arguments in the same order: start index,
                // length, value.
                method.invoke(this, index, length, value);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                MSCLogger.error("MSCEditorView", e,
                        "invokeProp attributeName:", attributeName, "index:", index, "length:", length, "value:", value, "");
            }
        }
    }

    @Override
    public IBlockEmbed getBlockEmbed(int index, String type, Object data, Map<String, Object> p) {
        // Any non-image type is inserted at index as plain text by onEvent, with the type string
        // itself as the text, and no embed object is returned.
        if (!type.equals("image")) {
            onEvent(index, type);
            return null;
        }
        // The image source is either the string itself or the src field of a JSON object; any
        // other data type yields no embed.
        if (data instanceof String) {
            return new ImageEmbed(this, index, String.valueOf(data), p, editHelper);
        } else if (data instanceof JSONObject) {
            return new ImageEmbed(this, index, ((JSONObject) data).optString("src"), p, editHelper);
        }
        return null;
    }

    @Override
    public void onEvent(int index, String text) {
        if (text == null) {
            text = "";
        }
        // Rebuilds the whole text as prefix, inserted text and suffix, then replaces it. For
        // example, text "abcd" with index 2 and "X" gives "abXcd". index must lie between 0 and
        // the current length, or subSequence throws.
        CharSequence sequence = getText();
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (sequence != null) {
            builder.append(sequence.subSequence(0, index))
                    .append(text)
                    .append(sequence.subSequence(index, sequence.length()));
        } else {
            builder.append(text);
        }
        setText(builder);
    }

    @Override
    @SuppressLint("DiscouragedPrivateApi")
    public void clearFocus() {
        // Below Android P the hidden View method is called through reflection, and any exception
        // is only logged. From P onward the normal clearFocus is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            try {
                if (clearFocusMethod == null) {
                    clearFocusMethod = View.class.getDeclaredMethod("clearFocusInternal", View.class, boolean.class, boolean.class);
                    clearFocusMethod.setAccessible(true);
                }
                clearFocusMethod.invoke(this, null, true, true);
            } catch (Exception e) {
                MSCLogger.error("MSCEditorView", e,
                        "Input.clearFocus failed. SDK_Version(" + Build.VERSION.SDK_INT + "), " + e.getMessage());
            }
        } else {
            super.clearFocus();
        }
    }

    public void applyDecoration(String propValue, int start, int length) {
        // Only the words line-through and underline produce a span; any other word adds nothing.
        if (TextUtils.equals(propValue, "line-through")) {
            addSpan(new StrikethroughSpan(), start, length);
        } else if (TextUtils.equals(propValue, "underline")) {
            addSpan(new UnderlineSpan(), start, length);
        }
    }

    public void addSpan(Object span, int start, int length) {
        Spannable spannable = getText();
        if (spannable == null) {
            spannable = new SpannableStringBuilder();
        }
        // The range is start to start plus length, exclusive at the end: start 3 and length 4
        // covers characters 3 to 6. With exclusive-exclusive bounds, text typed at either edge
        // does not take on the style.
        spannable.setSpan(span, start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void insertImage(JSONObject params) {
        if (readOnly) {
            return;
        }
        editHelper.insertImage(params);
    }

    @Override
    public void insertText(String text) {
        if (readOnly) {
            return;
        }
        if (text == null) {
            text = "";
        }
        // Line endings are normalised: CRLF pairs first, then lone CRs, so "a\r\nb\rc" becomes
        // "a\nb\nc". Swapping the two replacements would turn each CRLF into two newlines.
        text = text.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
        editHelper.insertText(text);

    }

    @EditorProp(name = "align")
    public void setAlign(int index, int length, String value) {
        // Any value other than center or right, including left and null, keeps ALIGN_NORMAL. right
        // maps to ALIGN_OPPOSITE, the right edge in left-to-right text.
        Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
        if ("center".equals(value)) {
            align = Layout.Alignment.ALIGN_CENTER;
        } else if ("right".equals(value)) {
            align = Layout.Alignment.ALIGN_OPPOSITE;
        }
        addSpan(new AlignmentSpan.Standard(align), index, length);
    }

    @EditorProp(name = "backgroundColor")
    public void setBackgroundColor(int index, int length, String value) {
        addSpan(new BackgroundColorSpan(ColorUtils.parseColor(value)), index, length);
    }

    @EditorProp(name = "bold")
    public void setBold(int index, int length, String value) {
        // Bold is keyed on tag names here: only strong or b add a span, and other values add
        // nothing.
        if ("strong".equals(value) || "b".equals(value)) {
            addSpan(new StyleSpan(Typeface.BOLD), index, length);
        }
    }

    @EditorProp(name = "color")
    public void setColor(int index, int length, String value) {
        addSpan(new ForegroundColorSpan(ColorUtils.parseColor(value)), index, length);
    }

    @EditorProp(name = "fontFamily")
    public void setFontFamily(int index, int length, String value) {
        Typeface original = getTypeface();
        // The family is applied on top of the view's current typeface. From Android P,
        // TypefaceSpan accepts a Typeface directly; older versions use the compat span.
        Typeface tf = TypefaceUtils.applyStyles(original, 0, 0, value, getContext().getAssets(), reactContext);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            addSpan(new TypefaceSpan(tf), index, length);
        } else {
            addSpan(new TypefaceCompatSpan(tf), index, length);
        }
    }

    @EditorProp(name = "fontSize")
    public void setFontSizeSpan(int index, int length, Dynamic value) {
        double fontSize = DimensionUtils.getNumber(value);
        // The number is truncated to int, and dip is false, so the size is taken as pixels: 15.7
        // becomes 15px.
        addSpan(new AbsoluteSizeSpan((int) fontSize, false), index, length);
    }

    @EditorProp(name = "fontStyle")
    public void setFontStyle(int index, int length, String value) {
        int style = Typeface.NORMAL;
        // Unlike setBold, an unrecognised value still adds a NORMAL StyleSpan rather than nothing.
        if ("italic".equals(value) || "oblique".equals(value)) {
            style = Typeface.ITALIC;
        }
        addSpan(new StyleSpan(style), index, length);
    }

    @EditorProp(name = "fontWeight")
    public void setFontWeight(int index, int length, Dynamic value) {
        // A string weight is bold only when it is exactly "bold"; values such as "bolder" or "800"
        // as strings stay normal.
        if (value.getType() == ReadableType.String) {
            if ("bold".equals(value.asString())) {
                addSpan(new StyleSpan(Typeface.BOLD), index, length);
            } else {
                addSpan(new StyleSpan(Typeface.NORMAL), index, length);
            }
        } else if (value.getType() == ReadableType.Number) {
            double fontWeight = DimensionUtils.getNumber(value);
            int style = Typeface.NORMAL;
            // The test is 700 or greater, so 600 stays normal and 700 is bold.
            if (fontWeight >= 700) {
                style = Typeface.BOLD;
            }
            addSpan(new StyleSpan(style), index, length);
        } else {
            addSpan(new StyleSpan(Typeface.NORMAL), index, length);
        }
    }

    @EditorProp(name = "ins")
    public void setIns(int index, int length, Dynamic value) {
        // Underlines only when the value reads as true; false adds nothing and does not remove
        // existing underlines.
        if (DimensionUtils.getBoolean(value)) {
            addSpan(new UnderlineSpan(), index, length);
        }
    }

    @EditorProp(name = "italic")
    public void setItalic(int index, int length, String italicName) {
        int style = Typeface.NORMAL;
        // Italic is keyed on tag names em or i; any other value adds a NORMAL StyleSpan.
        if ("em".equals(italicName) || "i".equals(italicName)) {
            style = Typeface.ITALIC;
        }
        addSpan(new StyleSpan(style), index, length);
    }

    @EditorProp(name = "lineHeight")
    public void setLineHeight(int index, int length, Dynamic value) {

        // The base is the current text size in pixels. A number is a multiplier, so 48px with 1.5
        // gives 72. A string is parsed by parseDimension with the text size as its second
        // argument. Any other type keeps the text size.
        float height = getTextSize();

        if (value.getType() == ReadableType.Number) {
            height *= value.asDouble();
        } else if (value.getType() == ReadableType.String) {
            height = DimensionUtils.parseDimension(value.asString(), height);
        }

        LineHeightSpan spanner = new LineHeightSpan((int) height);
        // Unlike the other setters, this copies the text into a new builder, attaches the span
        // there and calls setText, replacing the view's text object.
        SpannableStringBuilder builder = new SpannableStringBuilder(getText());
        builder.setSpan(spanner, index, index + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(builder);
    }

    @EditorProp(name = "link")
    public void setLink(int index, int length, Dynamic value) {
        String link = "";
        if (value.getType() == ReadableType.String) {
            // Non-string values still add a URLSpan over the range, with no link text taken from
            // the value.
            link = DimensionUtils.getString(value);
        }
        addSpan(new URLSpan(link), index, length);
    }

    public void setReadOnly(boolean readOnly) {
        // Acts only on an actual change, so repeated calls with the same flag do not reset
        // focusability.
        if (this.readOnly != readOnly) {
            this.readOnly = readOnly;
            setFocusable(!readOnly);
            setFocusableInTouchMode(!this.readOnly);
        }
    }

    @EditorProp(name = "strike")
    public void setStrike(int index, int length, String strike) {
        if ("s".equals(strike) || "del".equals(strike)) {
            addSpan(new StrikethroughSpan(), index, length);
        }
    }

    @EditorProp(name = "textDecoration")
    public void setTextDecoration(int index, int length, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The value may hold several space-separated words. "underline line-through" adds both an
        // underline and a strikethrough over the same range.
        if (value.contains(" ")) {
            String[] propValueSet = value.split(" ");
            for (String v : propValueSet) {
                applyDecoration(v, index, length);
            }
        } else {
            applyDecoration(value, index, length);
        }
    }

    @EditorProp(name = "textIndent")
    public void setTextIndent(int index, int length, String indentWidth) {
        // The first argument indents only the first line of the range; the 0 leaves later lines at
        // the margin.
        int width = (int) DimensionUtils.parseDimension(indentWidth, getTextSize());
        addSpan(new LeadingMarginSpan.Standard(width, 0), index, length);
    }

    @EditorProp(name = "underline")
    public void setUnderline(int index, int length, Dynamic value) {
        // Same rule as the ins attribute: a true value adds an underline, a false one leaves the
        // range unchanged.
        if (DimensionUtils.getBoolean(value)) {
            addSpan(new UnderlineSpan(), index, length);
        }
    }

    @Override
    public void release() {
        // HtmlEditor renders its empty content while the controller is still being built.
        if (editHelper != null) {
            editHelper.runNextTask();
        }
    }

    @Override
    public JSONObject getContents() {
        // Contents are read from the controller, not built from the spans on this view.
        return editHelper.getContents();
    }

    @Override
    public ViewShellStyle getDelegate() {
        // A new ViewShellStyle wrapper around this view is created on every call.
        return new ViewShellStyle(this);
    }

    @Override
    public void setContents(String value) {
        editHelper.setContents(value);
    }

    public void setPlaceholder(String value) {
        // The placeholder is shown as the EditText hint.
        setHint(value);
    }

}
