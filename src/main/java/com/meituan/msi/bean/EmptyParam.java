package com.meituan.msi.bean;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Request with no fields.
 */
@MsiSupport
public final class EmptyParam {
}
