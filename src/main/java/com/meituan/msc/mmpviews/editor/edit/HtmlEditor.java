/*
 * Keeps a Delta document model in step with a BaseEditText and turns that model into HTML. Each
 * edit (deleteText, insertTextAt, insertImageAt and the replace methods) changes delta first, then
 * toRenderBlocks rebuilds renderBlocks, a list of per-line blocks. renderDelta replays those
 * blocks onto the editor through onEvent, onInput and getBlockEmbed. toHtml writes the blocks as
 * paragraphs, and getContents bundles delta, html and text. The shared state is delta, including
 * its loadingImageCount counter, plus renderBlocks and a weak reference to the editor; most edit
 * methods do nothing once that reference is cleared.
 */
package com.meituan.msc.mmpviews.editor.edit;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.mmpviews.editor.delta.Delta;
import com.meituan.msc.mmpviews.editor.delta.Op;
import com.meituan.msc.mmpviews.editor.delta.RenderBlock;
import com.meituan.msc.mmpviews.editor.utils.StyleAttributes;
import com.meituan.msc.mmpviews.util.DimensionUtils;
import com.meituan.msc.uimanager.DimensionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public final class HtmlEditor implements IEditor {
    /**
     * Mutable element description produced by createTag. It starts as a span with no attributes,
     * and toHtml reads tagName and attributes to write the opening and closing tags.
     */
    public static final class HtmlTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String tagName;
        public HashMap attributes;

        public HtmlTag() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // When PatchProxy reports support for this method, the call goes to accessDispatch and
            // the body below is skipped; most methods in this class begin with the same check.
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8305536)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8305536);
                return;
            }
            this.tagName = "span";
            this.attributes = new HashMap();
        }

        public final void addAttribute(String key, String value) {
            Object[] objArr = {key, value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13438940)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13438940);
            } else {
                // A repeated key replaces the earlier value, so a later addAttribute with the same
                // key wins.
                this.attributes.put(key, value);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Document model that every edit changes first. Its loadingImageCount is the counter that
     * toRenderBlocks rebuilds and that renderDelta reads to decide whether to release the editor.
     */
    public Delta delta;
    /**
     * Held weakly, so getEditor returns null once the editor is collected, and the edit methods
     * then skip their work.
     */
    public WeakReference<BaseEditText> editorRef;
    /**
     * Line blocks derived from delta. They are read by toHtml, so they only match delta after
     * toRenderBlocks has run on the latest delta.
     */
    public List<RenderBlock> renderBlocks;

    static {
        PaladinReporter.reportId(-5764926764419519765L);
    }

    public HtmlEditor(BaseEditText baseEditText) {
        Object[] objArr = {baseEditText};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2904778)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2904778);
            return;
        }
        this.delta = new Delta();
        this.renderBlocks = new ArrayList();
        this.editorRef = new WeakReference<>(baseEditText);
        // delta and editorRef must be assigned before this call, because renderDelta reads
        // this.delta's counter and fetches the editor. Rendering the empty delta appends the
        // trailing newline that renderDelta requires.
        renderDelta(this.delta);
    }

    /**
     * A key found in GROUPS.styles whose value passes isStyleValue replaces tagName. Any other
     * String value under key k adds toCssName(k) + ":" + value + ";" to the style. Non-String
     * values outside the styles group are dropped. For example, {k: "red"} with k not in
     * GROUPS.styles gives a span whose style is toCssName(k) + ":red;". A null or empty map gives
     * a bare span with no style attribute.
     */
    public final HtmlTag createTag(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3551425)) {
            return (HtmlTag) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3551425);
        }
        HtmlTag htmlTag = new HtmlTag();
        if (!(map == null || map.isEmpty())) {
            StringBuilder sb = new StringBuilder();
            // Keys come from a copied array in the map's iteration order. When several keys map to
            // tags, the last one visited decides tagName.
            for (String str : map.keySet().toArray(new String[0])) {
                Object obj = map.get(str);
                if (obj != null) {
                    // Some style attributes are rendered as their own tag instead of inline CSS
                    LinkedHashMap linkedHashMap = StyleAttributes.GROUPS.styles;
                    if (linkedHashMap.containsKey(str) && StyleAttributes.isStyleValue(obj)) {
                        htmlTag.tagName = (String) linkedHashMap.get(str);
                    } else if (obj instanceof String) {
                        sb.append(StyleAttributes.toCssName(str));
                        sb.append(':');
                        sb.append(obj);
                        sb.append(';');
                    }
                }
            }
            // Added even when sb is empty, so a non-empty map holding only tag-mapped or
            // non-String values yields style="".
            htmlTag.addAttribute("style", sb.toString());
        }
        return htmlTag;
    }

    /**
     * Applies Delta.deleteAt(i, i2) to the model and rebuilds renderBlocks. The editor text itself
     * is not touched here; the editor is only released afterwards.
     */
    public final void deleteText(int i, int i2, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), (byte) 1};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4865466)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4865466);
            return;
        }
        BaseEditText editor = getEditor();
        if (editor != null) {
            if (this.delta == null) {
                this.delta = new Delta();
            }
            this.delta.deleteAt(i, i2);
            this.renderBlocks = toRenderBlocks(this.delta);
            // Runs after toRenderBlocks has just counted the remaining images, so the counter
            // always ends at zero after a deletion.
            resetLoadingCount();
            editor.release();
        }
    }

    public final int decrementLoadingCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2877212)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2877212)).intValue();
        }
        // Returns the count after decrementing the counter held on the current delta.
        return this.delta.loadingImageCount.decrementAndGet();
    }

    /**
     * Keeps only the keys listed in StyleAttributes.GROUPS.inline. toRenderBlocks stores the
     * result as a line block's attributes.
     */
    public final Map<String, Object> extractBlockAttributes(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14549631)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14549631);
        }
        return extractAttributes(map, false);
    }

    /**
     * With invert false the result keeps the keys in GROUPS.inline. renderDelta passes true to
     * keep the other keys of a text op before applying them with onInput.
     */
    public final Map<String, Object> extractAttributes(Map<String, Object> map, boolean invert) {
        Object[] objArr = {map, invert ? (byte) 1 : 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8132203)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8132203);
        }
        return filterAttributes(StyleAttributes.GROUPS.inline, map, invert);
    }

    /**
     * Keeps only the keys in GROUPS.block. These are the attributes passed to getBlockEmbed for
     * embeds and images.
     */
    public final Map extractEmbedAttributes(Map map) {
        Object[] objArr = {map, (byte) 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1179498)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1179498);
        }
        return filterAttributes(StyleAttributes.GROUPS.block, map, false);
    }

    /**
     * Keeps the attributes whose keys are in the set, or, when inverted, those that are not.
     */
    public final Map<String, Object> filterAttributes(Set<String> set, Map<String, Object> attrs2, boolean z) {
        // A null or empty input always yields a new empty map. Otherwise the result is a new
        // HashMap that holds the original value references.
        Object[] objArr = {set, attrs2, z ? (byte) 1 : 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14631687)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14631687);
        } else if (attrs2 == null || attrs2.isEmpty()) {
            return new HashMap();
        } else {
            HashMap hashMap = new HashMap();
            for (String str : attrs2.keySet()) {
                // Example: set {a} and attrs {a:1, b:2} give {a:1} when z is false and {b:2} when
                // z is true.
                if (z != set.contains(str)) {
                    hashMap.put(str, attrs2.get(str));
                }
            }
            return hashMap;
        }
    }

    /**
     * Returns null both when no reference was set and when the editor has been garbage collected.
     */
    public final BaseEditText getEditor() {
        WeakReference<BaseEditText> weakReference;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6107219)) {
            return (BaseEditText) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6107219);
        }
        if (this.editorRef != null) {
            weakReference = this.editorRef;
        } else {
            weakReference = null;
        }
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    @Override
    public final JSONObject getContents() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4244591)) {
            return (JSONObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4244591);
        }
        // Builds {delta, html, text}. When no editor is present, all three are empty values.
        JSONObject jSONObject = new JSONObject();
        BaseEditText editor = getEditor();
        try {
            if (editor != null) {
                // html and text are computed before any put. If delta.toString() does not parse as
                // JSON, the catch below returns an object with none of the three keys.
                JSONObject jSONObject2 = new JSONObject(this.delta.toString());
                // Uses the cached renderBlocks rather than rebuilding them from delta.
                String html = toHtml(this.renderBlocks);
                // An empty editor text is reported as "\n".
                String obj = TextUtils.isEmpty(editor.getText()) ? "\n" : editor.getText().toString();
                jSONObject.put("delta", jSONObject2);
                jSONObject.put("html", html);
                jSONObject.put("text", obj);
                return jSONObject;
            }
            jSONObject.put("delta", new JSONObject());
            jSONObject.put("html", "");
            jSONObject.put("text", "");
            return jSONObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jSONObject;
    }

    /**
     * Replays a delta onto the editor. It makes sure the delta ends with a newline and rebuilds
     * renderBlocks. For each block it writes the ops at a running offset, then the block's
     * newline, then applies the block's parsedAttributes across the whole line including that
     * newline. Finally it removes the last character and releases the editor unless images were
     * counted.
     */
    public final void renderDelta(Delta delta2) {
        int i;
        Object[] objArr = {0, delta2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6074100)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6074100);
            return;
        }
        BaseEditText editor = getEditor();
        // Without an editor or a delta, nothing changes, not even renderBlocks.
        if (editor != null && delta2 != null) {
            Editable text = editor.getText();
            if (text == null) {
                text = new SpannableStringBuilder("");
            }
            int i2 = 0;
            // Changes the delta passed in. toRenderBlocks closes a line block only at a newline,
            // so without this the last line would become a trailing block with empty attributes
            // instead of its newline op's attributes.
            if (!delta2.endWithNewLine()) {
                delta2.append(new Delta().insert("\n", null));
            }
            // toRenderBlocks resets and counts images on this.delta's counter. That count
            // describes delta2 only when delta2 is this.delta, as in the constructor and
            // setContents.
            List<RenderBlock> renderBlocks2 = toRenderBlocks(delta2);
            this.renderBlocks = renderBlocks2;
            Object[] objArr2 = {0, renderBlocks2, editor};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 13916378)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 13916378);
            } else if (renderBlocks2 != null && !renderBlocks2.isEmpty()) {
                Object[] objArr3 = new Object[0];
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                // Sampled once, before any block is written. A positive value means toRenderBlocks
                // found at least one image op, and it decides whether release runs at the end.
                boolean booleanValue = PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 11406516) ? ((Boolean) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 11406516)).booleanValue() : this.delta.loadingImageCount.get() > 0;
                // i2 is the editor offset where the current block starts. Each block advances it
                // by its ops' lengths plus one for its newline, so blocks "ab" and "c" start at 0
                // and 3.
                for (RenderBlock renderBlock : renderBlocks2) {
                    Delta delta3 = renderBlock.delta;
                    Map<String, Object> map = renderBlock.attributes;
                    Map<String, Object> map2 = renderBlock.parsedAttributes;
                    Object[] objArr4 = {editor, Integer.valueOf(i2), delta3, map, map2};
                    ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 16382277)) {
                        i = ((Integer) PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 16382277)).intValue();
                    } else {
                        // i walks through the block's ops. Each op moves it forward by
                        // Op.length(op).
                        i = i2;
                        for (Op op : delta3.ops) {
                            boolean z = false;
                            int length = Op.length(op);
                            Map<String, Object> map3 = op.attributes;
                            if (map3 == null) {
                                map3 = new HashMap<>();
                            }
                            Object obj = op.insert;
                            if (obj != null) {
                                if (obj instanceof String) {
                                    // The text is written before its attributes so that the
                                    // onInput ranges below cover characters already present.
                                    editor.onEvent(i, (String) obj);
                                    // map3 is replaced by the keys outside GROUPS.inline. The
                                    // fontSize check and the per-key onInput loop both see only
                                    // this filtered map.
                                    map3 = extractAttributes(map3, true);
                                    Object[] objArr5 = {map3, map, map2};
                                    ChangeQuickRedirect changeQuickRedirect6 = changeQuickRedirect;
                                    if (PatchProxy.isSupport(objArr5, this, changeQuickRedirect6, 2070348)) {
                                        PatchProxy.accessDispatch(objArr5, this, changeQuickRedirect6, 2070348);
                                    } else if (map3 != null && map3.containsKey("fontSize")) {
                                        // Make the line height at least as large as the font size
                                        Map<String, Object> lineHeightAttrs = map2;
                                        // Writing into the block's parsedAttributes map is what
                                        // lets the adjusted lineHeight reach the editor when the
                                        // block's newline range is styled after the ops.
                                        if (lineHeightAttrs == null) {
                                            lineHeightAttrs = new HashMap<>();
                                        }
                                        double d = DimensionUtils.getNumber(map3.get("fontSize"));
                                        Map<String, Object> blockAttrs = map;
                                        if (blockAttrs == null) {
                                            blockAttrs = new HashMap<>();
                                        }
                                        if (blockAttrs.containsKey("lineHeight")) {
                                            // The cast expects lineHeight to be a String. Example:
                                            // fontSize 20 with a lineHeight that parseDimension
                                            // turns into 16 gives 16 < 20, so lineHeight becomes
                                            // toPx(20) + "px"; a parsed 24 is left alone.
                                            if (DimensionUtils.parseDimension((String) blockAttrs.get("lineHeight"), getEditor().getTextSize()) < d) {
                                                lineHeightAttrs.put("lineHeight", DimensionUtil.toPx((float) d) + "px");
                                            }
                                        } else {
                                            lineHeightAttrs.put("lineHeight", DimensionUtil.toPx((float) d) + "px");
                                        }
                                    }
                                } else if (obj instanceof Map) {
                                    Map map4 = (Map) obj;
                                    // Only the first key of the embed map is taken as its type,
                                    // and that key's value is passed as the payload.
                                    String str = (String) map4.keySet().iterator().next();
                                    if (str == null) {
                                        continue;
                                    } else if (editor.getBlockEmbed(i, str, map4.get(str), extractEmbedAttributes(map3)) != null) {
                                        z = true;
                                    }
                                }
                            }
                            // Text ops, and embeds for which getBlockEmbed returned null, get each
                            // remaining attribute applied over [i, i + length).
                            if (!z) {
                                for (String str2 : map3.keySet()) {
                                    editor.onInput(i, length, str2, map3.get(str2));
                                }
                            }
                            i += length;
                        }
                    }
                    // Every block, including the last one, gets its own newline in the editor
                    // text; the final one is removed after the loop.
                    editor.onEvent(i, "\n");
                    int i3 = i + 1;
                    Map<String, Object> map5 = renderBlock.parsedAttributes;
                    if (map5 == null) {
                        map5 = new HashMap<>();
                    }
                    for (String str3 : map5.keySet()) {
                        // The range runs from the block start through its newline. A block
                        // starting at 3 whose ops total 2 ends with i = 5 and i3 = 6, so it gets
                        // onInput(3, 3, ...).
                        editor.onInput(i2, i3 - i2, str3, map5.get(str3));
                    }
                    i2 = i3;
                }
                Editable text2 = editor.getText();
                if (text2 != null && text2.length() > 0) {
                    // The editor now holds one newline per line block, the last of which stands
                    // for the delta's final newline. Dropping the last character keeps that final
                    // newline out of the editor text.
                    text2.delete(text2.length() - 1, text2.length());
                }
                // Release is skipped while the sampled image count was positive.
                if (!booleanValue) {
                    editor.release();
                }
            }
        }
    }

    /**
     * Inserts an image op into delta at offset i, rebuilds renderBlocks, then asks the editor to
     * display it through getBlockEmbed with the op's GROUPS.block attributes. Unlike the text
     * methods, it does not call release.
     */
    public final void insertImageAt(int i, JSONObject jSONObject) {
        Object[] objArr = {Integer.valueOf(i), jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2242132)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2242132);
            return;
        }
        BaseEditText editor = getEditor();
        if (editor != null) {
            Op insertImageAt = this.delta.insertImageAt(i, jSONObject);
            this.renderBlocks = toRenderBlocks(this.delta);
            // Only an op whose insert is a Map is shown. When insertImageAt returns null or a
            // non-Map insert, only delta and renderBlocks change.
            if (insertImageAt != null && (insertImageAt.insert instanceof Map)) {
                resetLoadingCount();
                // Zeroing and then incrementing replaces the count that toRenderBlocks just
                // produced, so the counter reads 1 for this image alone.
                incrementLoadingCount();
                // The payload is read from the "image" key, the same embed type that
                // toRenderBlocks counts.
                Object image = ((Map) insertImageAt.insert).get("image");
                Map<String, Object> map = insertImageAt.attributes;
                Map embedAttributes;
                if (map != null) {
                    Object[] objArr2 = {map};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    embedAttributes = PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 16184175) ? (Map) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 16184175) : extractEmbedAttributes(map);
                } else {
                    embedAttributes = new HashMap<>();
                }
                editor.getBlockEmbed(i, "image", image, embedAttributes);
            }
        }
    }

    public final void replaceImage(int i, int i2, JSONObject jSONObject) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), jSONObject};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3186264)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3186264);
            return;
        }
        // Deletion and insertion use the same offset i, so the new image takes the place of the
        // deleted range. renderBlocks is rebuilt only inside insertImageAt.
        this.delta.deleteAt(i, i2);
        insertImageAt(i, jSONObject);
    }

    public final void insertTextAt(int i, String str, boolean z) {
        Object[] objArr = {Integer.valueOf(i), str, z ? (byte) 1 : 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10898274)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10898274);
        } else if (!TextUtils.isEmpty(str)) {
            BaseEditText editor = getEditor();
            if (editor != null) {
                this.delta.insertTextAt(i, str);
                this.renderBlocks = toRenderBlocks(this.delta);
                // With z true, only delta and renderBlocks change and the text is not written into
                // the editor. release runs in both cases.
                if (!z) {
                    editor.onEvent(i, str);
                }
                editor.release();
            }
        }
    }

    public final void replaceText(int i, int i2, String str, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), str, z ? (byte) 1 : 0};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14811614)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14811614);
            return;
        }
        // Deletes from the model and then inserts at the same offset i. The editor-side work
        // happens only in insertTextAt.
        this.delta.deleteAt(i, i2);
        insertTextAt(i, str, z);
    }

    public final String closeTag(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13518966)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13518966);
        }
        // Example: "p" gives "</p>". The name is not encoded.
        return "</" + str + ">";
    }

    public final int incrementLoadingCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7889729)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7889729)).intValue();
        }
        return this.delta.loadingImageCount.incrementAndGet();
    }

    public final String openTag(String str, Map<String, String> map) {
        Object[] objArr = {str, map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4055130)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4055130);
        }
        // Only attribute values pass through TextUtils.htmlEncode; the tag and the keys are
        // written as given. Example: ("p", {style: "a:1;"}) gives <p style="a:1;">, and a null or
        // empty map gives <p>.
        StringBuilder builder = new StringBuilder("<").append(str);
        if (map != null && !map.isEmpty()) {
            for (String str2 : map.keySet().toArray(new String[0])) {
                builder.append(" ").append(str2).append("=\"");
                builder.append(TextUtils.htmlEncode(String.valueOf(map.get(str2))));
                builder.append("\"");
            }
        }
        builder.append(">");
        return builder.toString();
    }

    public final void resetLoadingCount() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11621690)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11621690);
        } else {
            // Zeroes the counter on the current delta. toRenderBlocks calls this first, so every
            // rebuild counts images from scratch.
            this.delta.loadingImageCount.set(0);
        }
    }

    /**
     * Writes one paragraph per block, with the block attributes turned into a style through
     * createTag. Each text op becomes encoded text inside its createTag element. For example, a
     * block with empty attributes holding one plain op "a<b" gives "<p><span>a&lt;b</span></p>". A
     * null or empty list gives "<p><br/></p>".
     */
    public final String toHtml(List<RenderBlock> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11375694)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11375694);
        }
        StringBuilder sb = new StringBuilder();
        if (list == null || list.isEmpty()) {
            sb.append(openTag("p", null));
            sb.append("<br/>");
            sb.append(closeTag("p"));
        } else {
            for (RenderBlock renderBlock : list) {
                Delta delta2 = renderBlock.delta;
                // An empty block is written as its own "<p><br/></p>".
                if (delta2 == null || delta2.ops == null || delta2.ops.isEmpty() || delta2.length() == 0) {
                    sb.append(openTag("p", createTag(renderBlock.attributes).attributes));
                    sb.append("<br/>");
                    sb.append(closeTag("p"));
                } else {
                    sb.append(openTag("p", createTag(renderBlock.attributes).attributes));
                    for (Op op : delta2.ops) {
                        Object obj = op.insert;
                        if (obj instanceof String) {
                            HtmlTag createTag = createTag(op.attributes);
                            sb.append(openTag(createTag.tagName, createTag.attributes));
                            sb.append(TextUtils.htmlEncode((String) op.insert));
                            sb.append(closeTag(createTag.tagName));
                        } else if (obj instanceof Map) {
                            Map map = (Map) obj;
                            // Only embeds keyed "image" are written; any other embed op adds
                            // nothing inside its paragraph.
                            if (map.containsKey("image")) {
                                HtmlTag createTag2 = createTag(op.attributes);
                                // The cast expects the image value to be a String. src is left out
                                // when that value is null or empty.
                                String str = (String) map.get("image");
                                if (!TextUtils.isEmpty(str)) {
                                    createTag2.addAttribute("src", str);
                                }
                                sb.append(openTag("img", createTag2.attributes));
                                sb.append(closeTag("img"));
                            }
                        }
                    }
                    sb.append(closeTag("p"));
                }
            }
            // Every block is written as its own paragraph.
            return sb.toString();
        }
        return sb.toString();
    }

    /**
     * Splits a delta into line blocks. The text before each newline closes a BLOCK_COMMON. Images
     * stay inside the current line, and any other embed gets a BLOCK_EMBED of its own. Along the
     * way it recounts images on this.delta's counter.
     */
    public final List<RenderBlock> toRenderBlocks(Delta delta2) {
        Object[] objArr = {delta2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13108031)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13108031);
        }
        // Without this reset, images from earlier rebuilds would stay in the count.
        resetLoadingCount();
        ArrayList arrayList = new ArrayList();
        Delta delta3 = new Delta();
        int i = 0;
        while (true) {
            if (i < delta2.ops.size()) {
                Op op = delta2.ops.get(i);
                Object obj = op.insert;
                boolean z = false;
                // A null insert ends the scan, so the remaining ops are not turned into blocks.
                if (obj == null) {
                    break;
                } else if (obj instanceof String) {
                    // Every line break closes the current block
                    String[] split = ((String) obj).split("\n", -1);
                    if (split.length == 0) {
                        break;
                    }
                    for (int i2 = 0; i2 < split.length - 1; i2++) {
                        delta3.insert(split[i2], op.attributes);
                        // A line's block attributes are taken from the op holding its newline,
                        // filtered to the GROUPS.inline keys.
                        arrayList.add(new RenderBlock(RenderBlock.RenderBlockType.BLOCK_COMMON, extractBlockAttributes(op.attributes), delta3));
                        delta3 = new Delta();
                    }
                    String str = split[split.length - 1];
                    // An empty tail, produced by text ending in a newline, adds nothing to the new
                    // pending line.
                    if (!str.isEmpty()) {
                        delta3.insert(str, op.attributes);
                    }
                } else if (obj instanceof Map) {
                    Map map = (Map) obj;
                    // The first key of the embed map decides whether it is an image.
                    String str2 = (String) map.keySet().iterator().next();
                    if (str2 == null) {
                        break;
                    }
                    Object[] objArr2 = {str2};
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 13661705) ? ((Boolean) PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 13661705)).booleanValue() : "image".equals(str2)) {
                        z = true;
                    }
                    // Images stay inline; any other embed becomes a block of its own
                    if (z) {
                        incrementLoadingCount();
                        delta3.push(op);
                    } else {
                        // Pending text is flushed as its own block with empty attributes before a
                        // non-image embed. The embed block's delta holds only the embed op.
                        if (delta3.length() > 0) {
                            arrayList.add(new RenderBlock(RenderBlock.RenderBlockType.BLOCK_COMMON, new HashMap(), delta3));
                        }
                        delta3 = new Delta();
                        delta3.push(op);
                        arrayList.add(new RenderBlock(RenderBlock.RenderBlockType.BLOCK_EMBED, extractBlockAttributes(op.attributes), delta3));
                        delta3 = new Delta();
                    }
                }
                i++;
            } else {
                break;
            }
        }
        // Text after the last newline becomes a final block with empty attributes. renderDelta
        // avoids this by adding a trailing newline first.
        if (delta3.length() > 0) {
            arrayList.add(new RenderBlock(RenderBlock.RenderBlockType.BLOCK_COMMON, new HashMap(), delta3));
        }
        return arrayList;
    }

    @Override // com.meituan.msc.mmpviews.editor.edit.IEditor
    public final void insertText(String str) {
    }

    @Override // com.meituan.msc.mmpviews.editor.edit.IEditor
    public final void insertImage(JSONObject jSONObject) {
    }

    @Override // com.meituan.msc.mmpviews.editor.edit.IEditor
    public final void setContents(String deltaStr) {
        Object[] objArr = {deltaStr};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1540140)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1540140);
            return;
        }
        // Parses the incoming string before the editor is cleared.
        Delta delta2 = new Delta(deltaStr);
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 7019060)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 7019060);
        } else {
            BaseEditText editor = getEditor();
            if (editor != null) {
                Object[] objArr3 = {editor};
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 3448432)) {
                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 3448432);
                } else {
                    // When an editor is present, its text is cleared so the later render starts
                    // from an empty editor.
                    Editable text = editor.getText();
                    if (text != null && !TextUtils.isEmpty(text)) {
                        text.clear();
                    }
                }
                this.delta = new Delta();
                this.delta.append(new Delta("\n", null));
            }
        }
        Object[] objArr4 = {delta2};
        ChangeQuickRedirect changeQuickRedirect5 = changeQuickRedirect;
        Delta delta3;
        if (PatchProxy.isSupport(objArr4, this, changeQuickRedirect5, 14229574)) {
            delta3 = (Delta) PatchProxy.accessDispatch(objArr4, this, changeQuickRedirect5, 14229574);
        } else {
            // Normalize line endings to "\n"
            delta3 = new Delta();
            // Embed ops are copied through unchanged; only String inserts are rewritten.
            for (Op op : delta2.ops) {
                Object obj = op.insert;
                if (obj instanceof String) {
                    // "\r\n" is replaced before "\r", so "a\r\nb\rc" becomes "a\nb\nc". The
                    // reverse order would turn each "\r\n" into two newlines.
                    delta3.insert(((String) obj).replace("\r\n", "\n").replace("\r", "\n"), op.attributes);
                } else {
                    delta3.push(op);
                }
            }
        }
        // Assigned before renderDelta because renderDelta and toRenderBlocks use this.delta's
        // image counter. Without an editor, delta is still replaced, but renderDelta then does
        // nothing.
        this.delta = delta3;
        renderDelta(delta3);
    }

}
