/*
 * Config subclass for the Weaver initializer that only supplies the name "kga_ffp_config".
 */
package com.sankuai.kga.init.main.io;

import android.support.annotation.NonNull;

public final class FspConfig extends com.meituan.android.common.weaver.impl.BaseFfpConfig {

	@Override
	@NonNull
	public final String getConfigName() {
		return "kga_ffp_config";
	}
}
