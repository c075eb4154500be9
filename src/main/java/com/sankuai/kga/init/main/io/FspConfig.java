package com.sankuai.kga.init.main.io;

import android.support.annotation.NonNull;

public final class FspConfig extends com.meituan.android.common.weaver.impl.g {

	@Override
	@NonNull
	public final String a() {
		return "kga_ffp_config";
	}
}
