/*
 * Maps an integer animation type code to a GuaGuaAnimView: one fixed set of codes yields a
 * LandDriverView, three codes yield a FlyEffectView, and any other code yields null.
 */
package com.eldanex.anim.widget;

import android.content.Context;

/**
 * 根据动画类型创建对应的动画视图
 */
public class AnimViewFactory {

  /**
   * Holds the same 24 codes that create accepts in its switch.
   */
  private static Integer[] viewTypes = {13015, 13019, 13020, 13021, 13022, 13034, 13035, 13500, 13501, 13502,
      13503, 13504, 13506, 13507, 13509, 13068, 13070, 13071, 13072, 13038, 13039, 13040, 13041, 13042};

  public static GuaGuaAnimView create(Context context, int type) {
    switch (type) {
      case 13015:
      case 13019:
      case 13020:
      case 13021:
      case 13022:
      case 13034:
      case 13035:
      case 13038:
      case 13039:
      case 13068:
      case 13070:
      case 13071:
      case 13072:
      case 13500:
      case 13501:
      case 13502:
      case 13503:
      case 13504:
      case 13506:
      case 13507:
      case 13509:
        return new LandDriverView(context, type);

      case 13040:
      case 13041:
      case 13042:
        return new FlyEffectView(context, type);

      // Unknown codes return null, so callers must check the result before using it.
      default:
        return null;
    }
  }

}
