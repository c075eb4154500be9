package com.meituan.msc.modules.page.custom;

/**
 * Custom (app-drawn) navigation config of a page.
 */
public class CustomConfig {
}
