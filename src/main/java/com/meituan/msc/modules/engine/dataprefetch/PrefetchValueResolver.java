package com.meituan.msc.modules.engine.dataprefetch;

import com.meituan.msc.lib.interfaces.prefetch.AbstractPrefetcher;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves the variables of prefetch.json values: "${key}" is replaced by the value of the first
 * value parser that can prefetch key ("query.id", "location.latitude", "metaInfo.version"...). A
 * value that is one variable keeps the parser value's type; variables inside text become text, and
 * an unknown variable becomes "".
 */
public final class PrefetchValueResolver {
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^${}]+)\\}");

    private PrefetchValueResolver() {
    }

    /** A URL path segment may hold variables but no unclosed or nested "${". */
    public static boolean isSupportedPathSegment(String segment) {
        if (segment == null) {
            return false;
        }
        return !VARIABLE.matcher(segment).replaceAll("").contains("${");
    }

    public static String resolveString(String value, List<AbstractPrefetcher> parsers, PrefetchURLConfig config) {
        Object resolved = resolveValue(value, parsers, config);
        return resolved == null ? null : String.valueOf(resolved);
    }

    public static Object resolveValue(String value, List<AbstractPrefetcher> parsers, PrefetchURLConfig config) {
        if (value == null) {
            return null;
        }
        Matcher whole = VARIABLE.matcher(value);
        if (whole.matches()) {
            return fetch(whole.group(1).trim(), parsers, config);
        }
        Matcher matcher = VARIABLE.matcher(value);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object part = fetch(matcher.group(1).trim(), parsers, config);
            matcher.appendReplacement(out, Matcher.quoteReplacement(part == null ? "" : String.valueOf(part)));
        }
        matcher.appendTail(out);
        return out.toString();
    }

    private static Object fetch(String key, List<AbstractPrefetcher> parsers, PrefetchURLConfig config) {
        if (parsers == null) {
            return null;
        }
        for (AbstractPrefetcher parser : parsers) {
            if (parser != null && parser.canPrefetch(key)) {
                Object value = parser.fetchWithConfig(key, config);
                return value != null ? value : parser.fetch(key);
            }
        }
        return null;
    }
}
