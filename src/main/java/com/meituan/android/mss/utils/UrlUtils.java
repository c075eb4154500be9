/*
 * Helpers for building request URLs. encodeUrlPart percent-encodes a name as UTF-8 and then
 * rewrites Java's form-style output into path-style escapes. resolveDefault swaps the keyword
 * default for a fallback, and isEmpty is the null-or-zero-length test used by the other utility
 * classes. ENCODE_PATTERN lists the four tokens encodeUrlPart rewrites after URLEncoder runs.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Url utilities
 *
 */
public final class UrlUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pattern.quote keeps + and * literal. Matching runs only on already encoded text, so %7E and
     * %2F match whole escape sequences.
     */
    public static final Pattern ENCODE_PATTERN = Pattern.compile(
            Pattern.quote("+") + "|" +
                    Pattern.quote("*") + "|" +
                    Pattern.quote("%7E") + "|" +
                    Pattern.quote("%2F"));

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8448731923428742839L);
    }

    /**
     * 替换特殊字符
     *
     * @param name        名称
     * @param keepSlashes 是否保存斜杠
     * @return 替换后的名称
     */
    public static String encodeUrlPart(final String name, final boolean keepSlashes) {
        Object[] objArr = {name, keepSlashes ? (byte) 1 : (byte) 0};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 866737)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 866737);
        }
        // A null name gives an empty string, not an error.
        if (name == null) {
            return "";
        }
        try {
            final String encoded = URLEncoder.encode(name, "UTF-8");
            final Matcher matcher = ENCODE_PATTERN.matcher(encoded);
            final StringBuffer buf = new StringBuffer(encoded.length());
            // URLEncoder writes spaces as +, leaves * bare and escapes ~ and /, so each match is
            // rewritten. For "a b/c~*" with keepSlashes true, "a+b%2Fc%7E*" becomes "a%20b/c~%2A";
            // with keepSlashes false the %2F stays.
            while (matcher.find()) {
                String replacement = matcher.group(0);
                if ("+".equals(replacement)) {
                    replacement = "%20";
                } else if ("*".equals(replacement)) {
                    replacement = "%2A";
                } else if ("%7E".equals(replacement)) {
                    replacement = "~";
                } else if (keepSlashes && "%2F".equals(replacement)) {
                    replacement = "/";
                }
                // None of the replacement strings contains $ or a backslash, so appendReplacement
                // inserts them literally.
                matcher.appendReplacement(buf, replacement);
            }
            matcher.appendTail(buf);
            return buf.toString();
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 is reported unsupported, the raw unencoded name is returned.
            return name;
        }
    }

    /**
     * 关键字默认值替换
     *
     * @param value        名称
     * @param defaultValue 默认值
     * @return 替换后的名称
     */
    public static String resolveDefault(String value, String defaultValue) {
        Object[] objArr = {value, defaultValue};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2441276)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2441276);
        }
        // The comparison ignores case, so DEFAULT or Default also select defaultValue; a null
        // value is returned as null.
        return "default".equalsIgnoreCase(value) ? defaultValue : value;
    }

    public static boolean isEmpty(String src) {
        Object[] objArr = {src};
        ChangeQuickRedirect changeQuickRedirect = UrlUtils.changeQuickRedirect;
        // A string of only spaces counts as non-empty here.
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15612705) ? ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15612705)).booleanValue() : src == null || src.length() == 0;
    }

}
