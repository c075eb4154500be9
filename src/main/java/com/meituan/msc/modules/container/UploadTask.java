package com.meituan.msc.modules.container;

/**
 * An entry of a page stack: one page's container.
 */
public class UploadTask {
}
