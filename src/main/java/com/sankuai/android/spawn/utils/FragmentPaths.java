/*
 * Walks a framework or support fragment up through its parent fragments to its activity and joins
 * the simple class names into one path.
 */
package com.sankuai.android.spawn.utils;

public final class FragmentPaths {
  static {
    com.meituan.android.paladin.PaladinReporter.reportId(178506471735085860L);
  }

  // Builds "/Activity/ParentFragment/Fragment" style paths for the given object
  public static String buildPath(Object obj) {
    String segment = obj != null ? "/" + obj.getClass().getSimpleName() : "";
    if (obj instanceof android.app.Fragment) {
      android.app.Fragment f = (android.app.Fragment) obj;

      // A parent fragment is preferred over the activity. The recursion ends at a non-fragment,
      // which adds its own segment, or at null, which adds "". Fragment B inside A inside
      // MainActivity gives "/MainActivity/A/B".
      return buildPath(f.getParentFragment() != null ? f.getParentFragment() : f.getActivity())
          + segment;
    } else if (obj instanceof android.support.v4.app.Fragment) {
      android.support.v4.app.Fragment f = (android.support.v4.app.Fragment) obj;
      return buildPath(f.getParentFragment() != null ? f.getParentFragment() : f.getActivity())
          + segment;
    }

    return segment;
  }
}
