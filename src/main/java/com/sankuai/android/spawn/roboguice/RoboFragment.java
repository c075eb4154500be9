/*
 * Adds nothing to ActionbarFragment beyond a static block that reports an id when the class loads.
 */
package com.sankuai.android.spawn.roboguice;

import com.sankuai.android.spawn.base.ActionbarFragment;

public class RoboFragment extends ActionbarFragment {
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(4349988366619572190L);
  }

}
