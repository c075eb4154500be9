package com.meituan.msi.page;

/**
 * A page of the container as APIs see it.
 */
public interface IPage {
    int getId();
}
