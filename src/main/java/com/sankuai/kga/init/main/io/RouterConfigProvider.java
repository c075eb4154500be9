/*
 * Gives RouteResolver the current city id from AnalyseRecordSingleton and the channel from
 * KgaBaseConfig, reading both on each call rather than caching them.
 */
package com.sankuai.kga.init.main.io;

import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;

public final class RouterConfigProvider implements com.sankuai.meituan.router.RouteResolver.ConfigSource {

  @Override
  public final long getCi() {
    return AnalyseRecordSingleton.getAnalyseRecord().cityId;
  }

  @Override
  public final String getChannel() {
    return KgaBaseConfig.channel;
  }
}
