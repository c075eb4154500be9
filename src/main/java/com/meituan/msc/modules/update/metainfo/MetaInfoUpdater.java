package com.meituan.msc.modules.update.metainfo;

/**
 * Updates the meta info of a runtime's app in the background.
 */
public class MetaInfoUpdater {
}
