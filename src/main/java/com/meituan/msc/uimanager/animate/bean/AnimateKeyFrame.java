/*
 * Holds one keyframe of an Animate animation: its position, the easing name used to interpolate
 * this frame, and the animated nodes in a map keyed by string.
 */
package com.meituan.msc.uimanager.animate.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.uimanager.animate.node.AnimateNode;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

/**
 * Animate 动画关键帧数据的载体
 */
public class AnimateKeyFrame {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(6389996082285763762L);
  }

  /**
   * 关键帧的位置
   */
  public Double key;

  /**
   * 此帧的插值计算使用的插值函数
   */
  public String ease;
  public Map<String, AnimateNode> animateNodeMap;
}
