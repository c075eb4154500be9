package com.meituan.msi.api.image;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Reply of compressImage: the compressed file and its size in bytes.
 */
@MsiSupport
public class CompressImageResponse {
    public String tempFilePath;
    public long size;
}
