package com.sankuai.android.spawn.utils;

/**
 * A single action with no arguments and no result, run through execute.
 */
public interface Callback {

  void execute();
}
