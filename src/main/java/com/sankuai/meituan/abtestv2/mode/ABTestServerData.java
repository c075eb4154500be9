package com.sankuai.meituan.abtestv2.mode;

import java.util.List;

/**
 * The strategies of one answer.
 */
public class ABTestServerData {
    public List<ABTestStrategyBean> tasks;
}
