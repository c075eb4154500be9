package com.sankuai.kga.init.main.io;

import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;

/**
 * Supplies values read from global state at each call, so later changes to the channel or record
 * time show up without re-registering.
 */
public final class RouterConfigProvider implements com.sankuai.meituan.router.a.c {

  public final long b() {
    return AnalyseRecordSingleton.getAnalyseRecord().recordTime;
  }

  /**
   * Reads KgaBaseConfig.channel at call time, so it returns null until
   * BaseConfigAsyncTask.initChannel has set a value.
   */
  public final String a() {
    return KgaBaseConfig.channel;
  }
}
