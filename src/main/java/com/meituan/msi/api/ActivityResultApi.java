package com.meituan.msi.api;

import android.content.Intent;

import com.meituan.msi.bean.MsiContext;

/**
 * An API that starts an Activity through MsiContext.startActivityForResult and takes its result.
 */
public interface ActivityResultApi {
    void onActivityResult(int resultCode, Intent data, MsiContext context);
}
