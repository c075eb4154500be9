package com.meituan.msc.modules.page.render;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which pages of a runtime have their CSS parsed already (at launch or by a pre-parse).
 */
public class CssParseState {
    private final Set<String> parsedPaths = Collections.synchronizedSet(new LinkedHashSet<String>());

    public boolean isCssParsed() {
        return !parsedPaths.isEmpty();
    }

    public boolean isCssParsed(String pagePath) {
        return parsedPaths.contains(pagePath);
    }

    public void markCssParsed(String pagePath) {
        parsedPaths.add(pagePath);
    }
}
