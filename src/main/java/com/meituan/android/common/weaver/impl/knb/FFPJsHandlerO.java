package com.meituan.android.common.weaver.impl.knb;

/**
 * KNB "ffp.record": a web page's first-screen record; its tags go to the page's report as the
 * mini-program's fspRecord does.
 */
public class FFPJsHandlerO extends FFPCustomTags {
}
