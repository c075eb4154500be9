/*
 * Factory contract that builds an MApiService from an Android Context.
 */
package com.dianping.mapi.msi;

import android.content.Context;

import com.dianping.dataservice.mapi.MApiService;

public interface IMapiServiceProvider {

    MApiService createService(Context context);
}
