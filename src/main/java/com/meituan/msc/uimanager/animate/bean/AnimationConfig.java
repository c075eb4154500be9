/*
 * Describes one animation as plain public fields: timing, direction, fill mode, play state, an
 * optional easing curve in AnimateFunction and an optional keyframe list. The constants name the
 * accepted values for direction, fill mode, play state, curve type and step position.
 * AnimateFunction supplies value equality over its curve parameters and uses equalsNullSafe for
 * its string fields.
 */
package com.meituan.msc.uimanager.animate.bean;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class AnimationConfig {
  public static ChangeQuickRedirect changeQuickRedirect;

  static {
    PaladinReporter.reportId(146684305067991469L);
  }

  /**
   * Direction is held as an int code, while fill mode, play state, curve type and step position
   * use the string constants below.
   */
  public static final int DIRECTION_NORMAL = 0;
  public static final int DIRECTION_ALTERNATE = 1;
  public static final int DIRECTION_REVERSE = 2;
  public static final int DIRECTION_ALTERNATE_REVERSE = 3;
  public static final String FILL_MODE_NONE = "none";
  public static final String FILL_MODE_FORWARDS = "forwards";
  public static final String FILL_MODE_BACKWARDS = "backwards";
  public static final String FILL_MODE_BOTH = "both";
  public static final String PLAY_STATE_PAUSED = "paused";
  public static final String PLAY_STATE_RUNNING = "running";
  public static final String FUNC_TYPE_LINEAR = "linear";
  public static final String FUNC_TYPE_CUBIC_BEZIER = "cubicBezier";
  public static final String FUNC_TYPE_STEPS = "steps";
  public static final String STEP_POSITION_JUMP_START = "jumpStart";
  public static final String STEP_POSITION_JUMP_END = "jumpEnd";
  public static final String STEP_POSITION_JUMP_NONE = "jumpNone";
  public static final String STEP_POSITION_JUMP_BOTH = "jumpBoth";
  public static final String STEP_POSITION_START = "start";
  public static final String STEP_POSITION_END = "end";

  /**
   * Two nulls count as equal and a null against a non-null as unequal; otherwise o1.equals
   * decides. For example, ("linear", null) gives false and (null, null) gives true.
   */
  public static boolean equalsNullSafe(Object o1, Object o2) {
    Object[] objArr = {o1, o2};
    ChangeQuickRedirect changeQuickRedirect = AnimationConfig.changeQuickRedirect;

    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13081488)) {
      return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13081488);
    }

    return o1 == o2 || (o1 != null && o1.equals(o2));
  }

  /**
   * 动画属性
   */
  public String property;

  // 通用配置
  /**
   * 动画的总时长
   */
  public double duration;
  /**
   * 动画的延迟时间
   */
  public double delay;
  /**
   * 动画的名称
   */
  public String name;
  /**
   * 动画完成前后的状态
   */
  public String fillMode;
  /**
   * 动画的播放的方向
   */
  public int direction;
  /**
   * 动画的循环次数
   */
  public double iterationCount;
  /**
   * 动画的播放状态
   */
  public String playState;

  /**
   * 曲线函数配置
   */
  public AnimateFunction animateFunction;

  /**
   * 多关键帧配置
   */
  public List<AnimateKeyFrame> keyframeList;

    /**
     * The doubles are compared with != as primitives, so 0.0 equals -0.0 and a NaN parameter never
     * equals itself; only the identity check can match such a function.
     */
    public static class AnimateFunction {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 曲线类型，支持 linear、cubicBezier、steps
         */
        public String type;
        /**
         * 贝塞尔曲线参数 x1
         */
        public double x1;
        /**
         * 贝塞尔曲线参数 y1
         */
        public double y1;
        /**
         * 贝塞尔曲线参数 x2
         */
        public double x2;
        /**
         * 贝塞尔曲线参数 y2
         */
        public double y2;
        /**
         * steps 曲线的步数
         */
        public int steps;
        /**
         * steps 曲线的跳变位置，取值见 STEP_POSITION_*
         */
        public String stepPosition;


        @Override
        public final boolean equals(Object o) {
            Object[] objArr = {o};
            ChangeQuickRedirect changeQuickRedirect = AnimateFunction.changeQuickRedirect;

            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect,12570872)) {
                return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12570872);
            }

            if (this == o)
                return true;
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals a plain AnimateFunction, even with identical fields.
            if (o == null || getClass() != o.getClass())
                return false;
            AnimateFunction that = (AnimateFunction) o;
            // All seven fields take part, including the ones the curve type does not use, so two
            // "linear" functions that differ only in a leftover x1 are unequal.
            return !(
                    x1 != that.x1
                            || y1 != that.y1
                            || x2 != that.x2
                            || y2 != that.y2
                            || steps != that.steps
                            || !equalsNullSafe(type, that.type)
                            || !equalsNullSafe(stepPosition, that.stepPosition)
            );
        }
    }
}
