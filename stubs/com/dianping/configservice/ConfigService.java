// Stand-in for the outside DP config service SDK (com.dianping.configservice): the remote switch
// service an app may hand to MAPI; the provider here hands none.
package com.dianping.configservice;

public interface ConfigService {
}
