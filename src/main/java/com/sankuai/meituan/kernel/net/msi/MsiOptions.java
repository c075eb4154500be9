package com.sankuai.meituan.kernel.net.msi;

/**
 * Options of the MSI network channel (set on MsiConfig).
 */
public class MsiOptions {
}
