package com.meituan.msi.context;

import android.content.Intent;

import com.meituan.msi.bean.NavActivityInfo;

/**
 * Container service that starts an Activity on behalf of an API and hands back its result.
 */
public interface INavActivity {
    void startActivityForResult(Intent intent, NavActivityInfo navActivityInfo, ActivityResultCallback callback);
}
