/*
 * Only reports a fixed id to PaladinReporter when the class is initialized.
 */
package com.sankuai.kga.init;

public final class KgaInitResources {
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(5739603603195546062L);
  }
}
