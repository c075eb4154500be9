package com.meituan.msc.mmpviews.editor.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Groups of the editor's format attributes: those written as their own HTML tag, those that
 * format a whole line, and those of an image embed.
 */
public final class StyleAttributes {

    public static final class Groups {
        /** Attribute name to the HTML tag that stands for it when set. */
        public final LinkedHashMap<String, String> styles = new LinkedHashMap<>();
        /** Attributes that format the whole line (block) rather than the text. */
        public final Set<String> inline = new HashSet<>(Arrays.asList("align", "lineHeight", "textIndent"));
        /** Attributes of an image embed. */
        public final Set<String> block = new HashSet<>(Arrays.asList("width", "height", "alt", "nowrap"));

        Groups() {
            styles.put("bold", "strong");
            styles.put("italic", "em");
            styles.put("underline", "u");
            styles.put("strike", "del");
            styles.put("ins", "ins");
        }
    }

    public static final Groups GROUPS = new Groups();

    private StyleAttributes() {
    }

    /** Values that switch a tag attribute on: true, or a tag name such as bold's "strong" or "b". */
    private static final Set<String> ON_VALUES = new HashSet<>(Arrays.asList("true", "strong", "b", "em", "i", "u", "s", "del", "ins"));

    /** True for the "on" value of a tag attribute such as bold. */
    public static boolean isStyleValue(Object value) {
        return Boolean.TRUE.equals(value) || value instanceof String && ON_VALUES.contains(value);
    }

    /** The CSS property name of an attribute: fontSize gives font-size. */
    public static String toCssName(String name) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isUpperCase(c)) {
                sb.append('-').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
