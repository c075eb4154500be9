/*
 * Click-style parameters with an order id string added.
 */
package com.meituan.lx.params;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class OrderParam extends ModuleClickParam {

    public String orderId;

}
