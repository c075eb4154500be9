/*
 * Adds no fields; it takes the same fields as ModuleClickParam.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SystemCheckParam extends ModuleClickParam {
}
