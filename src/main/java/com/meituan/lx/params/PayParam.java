/*
 * Adds no fields; it takes the same fields as OrderParam, including orderId.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class PayParam extends OrderParam {
}
