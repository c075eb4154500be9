/*
 * Has two parts. TransformKey names the layout style properties and decodes property nodes of the
 * renderer's flatbuffer ops into plain maps. The wrapper turns the JSON bytes of a cascade into a
 * map from node tag to that node's style object. The generate methods each walk a table's node
 * vector with one reused PropertyTable cursor and collect name-to-value pairs in a fresh HashMap;
 * generateProps also reports whether any name is a layout key. The wrapper holds either every tag
 * of the JSON or none.
 */
package com.meituan.android.msc.csslib;

import android.util.Pair;

import com.google.flatbuffers.Table;
import com.meituan.android.msc.renderer.generated.CreateViewTable;
import com.meituan.android.msc.renderer.generated.FlagTable;
import com.meituan.android.msc.renderer.generated.FloatValueTable;
import com.meituan.android.msc.renderer.generated.FloatVector;
import com.meituan.android.msc.renderer.generated.IntValueTable;
import com.meituan.android.msc.renderer.generated.IntVector;
import com.meituan.android.msc.renderer.generated.PropsMapTable;
import com.meituan.android.msc.renderer.generated.NamedNodeTable;
import com.meituan.android.msc.renderer.generated.PropertyTable;
import com.meituan.android.msc.renderer.generated.NodeVectorTable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Computed styles that a CSS cascade returns: for each node tag the style values keyed by
 * TransformKey index. The bytes are UTF-8 JSON {"tag": {"index": value}}; empty bytes mean no node
 * changed.
 */
public final class RenderStyleWrapper {

    /**
     * Style properties of the renderer: key() is the property name the views take, index() the
     * number the CSS library uses for it. The decoders read property nodes of the renderer's
     * batches: a PropertyTable holds the property name, the value type (1 int, 2 float, 3 boolean,
     * 4 string held as the name of a nested PropertyTable, 5 float list, 6 int list) and the value.
     */
    public enum TransformKey {
        /**
         * index() is the ordinal, so the order of the constants is the numbering the CSS library
         * uses. Width is 0 and ZIndex is 28, and inserting or moving a constant shifts every index
         * after it.
         */
        Width("width"), MinWidth("minWidth"), MaxWidth("maxWidth"),
        Height("height"), MinHeight("minHeight"), MaxHeight("maxHeight"),
        PaddingLeft("paddingLeft"), PaddingRight("paddingRight"), PaddingTop("paddingTop"), PaddingBottom("paddingBottom"),
        MarginLeft("marginLeft"), MarginRight("marginRight"), MarginTop("marginTop"), MarginBottom("marginBottom"),
        FlexGrow("flexGrow"), FlexShrink("flexShrink"), FlexBasis("flexBasis"), FlexDirection("flexDirection"), FlexWrap("flexWrap"),
        AlignContent("alignContent"), AlignItems("alignItems"), JustifyContent("justifyContent"), AlignSelf("alignSelf"),
        Position("position"), Top("top"), Left("left"), Bottom("bottom"), Right("right"), ZIndex("zIndex");

        private final String key;

        TransformKey(String key) {
            this.key = key;
        }

        public String key() {
            return key;
        }

        public int index() {
            return ordinal();
        }

        /**
         * A linear, case-sensitive scan of the 29 names: "width" matches, "Width" does not, and a
         * null name never matches.
         */
        private static boolean isLayoutKey(String name) {
            for (TransformKey k : values()) {
                if (k.key.equals(name)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * A flag outside 1 to 6 gives null, and put still stores that null under the name. The
         * list cases box each element, so a float vector of length 3 becomes a List of three
         * Floats.
         */
        private static Object valueOf(PropertyTable node) {
            switch (node.getFlag()) {
                case 1:
                    return ((IntValueTable) node.getChild(new IntValueTable())).getValue();
                case 2:
                    return ((FloatValueTable) node.getChild(new FloatValueTable())).getValue();
                case 3:
                    return ((FlagTable) node.getChild(new FlagTable())).getFlag();
                case 4:
                    return ((PropertyTable) node.getChild(new PropertyTable())).getName();
                case 5: {
                    FloatVector vector = (FloatVector) node.getChild(new FloatVector());
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < vector.length(); i++) {
                        list.add(vector.get(i));
                    }
                    return list;
                }
                case 6: {
                    IntVector vector = (IntVector) node.getChild(new IntVector());
                    List<Object> list = new ArrayList<>();
                    for (int i = 0; i < vector.length(); i++) {
                        list.add(vector.get(i));
                    }
                    return list;
                }
                default:
                    return null;
            }
        }

        private static void put(HashMap<String, Object> props, PropertyTable node) {
            // Nodes without a name are skipped; when a name repeats, the later value replaces the
            // earlier one.
            if (node != null && node.getName() != null) {
                props.put(node.getName(), valueOf(node));
            }
        }

        /** Initial properties of a create-view op. */
        public static HashMap<String, Object> generatePropsForCreateView(CreateViewTable table) {
            HashMap<String, Object> props = new HashMap<>();
            // One cursor is reused for every index, since getNodeAt repositions the object passed
            // to it; a returned node is valid only until the next call.
            PropertyTable node = new PropertyTable();
            for (int i = 0; i < table.getCount(); i++) {
                put(props, table.getNodeAt(node, i));
            }
            return props;
        }

        /** Changed properties of an update-view op. */
        public static HashMap<String, Object> generatePropsForUpdateView(NamedNodeTable table) {
            HashMap<String, Object> props = new HashMap<>();
            PropertyTable node = new PropertyTable();
            for (int i = 0; i < table.getCount(); i++) {
                put(props, table.getNodeAt(node, i));
            }
            return props;
        }

        /** Properties of a props op, and whether any of them changes layout. */
        public static Pair<HashMap<String, Object>, Boolean> generateProps(PropsMapTable table) {
            HashMap<String, Object> props = new HashMap<>();
            PropertyTable node = new PropertyTable();
            boolean needLayout = false;
            for (int i = 0; i < table.getCount(); i++) {
                PropertyTable item = table.getNodeAt(node, i);
                put(props, item);
                // ORed over all items, so one layout name is enough: {color, width} gives true,
                // color alone gives false. A null item or a null name adds nothing.
                needLayout |= item != null && isLayoutKey(item.getName());
            }
            return new Pair<>(props, needLayout);
        }

        /** A transform op: the list of transform functions, in order, under "transform". */
        public static HashMap<String, Object> generateTransform(NodeVectorTable table) {
            // Each function is a one-entry map in vector order, so two "rotate" entries both stay,
            // in sequence.
            HashMap<String, Object> props = new HashMap<>();
            List<Object> transforms = new ArrayList<>();
            PropertyTable node = new PropertyTable();
            for (int i = 0; i < table.getCount(); i++) {
                PropertyTable item = table.getNodeAt(node, i);
                if (item != null && item.getName() != null) {
                    Map<String, Object> function = new HashMap<>();
                    function.put(item.getName(), valueOf(item));
                    transforms.add(function);
                }
            }
            // "transform" is present only when at least one named function was read; otherwise the
            // map is empty.
            if (!transforms.isEmpty()) {
                props.put("transform", transforms);
            }
            return props;
        }
    }

    /**
     * LinkedHashMap keeps the tags in the order json.keys() returned them.
     */
    private final Map<Integer, JSONObject> styles = new LinkedHashMap<>();

    public RenderStyleWrapper(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        try {
            // The bytes are decoded as UTF-8 before parsing.
            JSONObject json = new JSONObject(new String(bytes, Charset.forName("UTF-8")));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String tag = keys.next();
                // Each key must be an integer string: "12" becomes tag 12, while "a" throws
                // NumberFormatException. A value that is not an object throws JSONException.
                styles.put(Integer.valueOf(tag), json.getJSONObject(tag));
            }
        } catch (JSONException | NumberFormatException e) {
            // Any bad key or value drops every entry read so far, so size() is 0 rather than a
            // partial result.
            styles.clear();
        }
    }

    /**
     * Returns 0 for null, empty or malformed bytes.
     */
    public int size() {
        return styles.size();
    }

    /**
     * The set is backed by the map, so removing through it also removes the tag from this wrapper.
     */
    public Set<Map.Entry<Integer, JSONObject>> entries() {
        return styles.entrySet();
    }
}
