/*
 * Supplies the milk friend effect to the BaseEffect base class. initResources fills the inherited
 * resIds with sixteen drawables and sets durationMs and cacheLimit, which the base class then
 * reads.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import com.eldanex.anim.ResourceIds;

public class MilkFriendEffectView extends BaseEffect {

  public MilkFriendEffectView(Context context) {
    super(context);
  }

  @Override
  protected void initResources() {
    // Frames are listed in the order of their numeric suffix, 01 through 16, so their position in
    // this array follows those numbers.
    resIds = new int[]{ResourceIds.DrawableIds.qiqi_friend_effect_milk_01,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_02,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_03,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_04,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_05,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_06,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_07,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_08,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_09,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_10,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_11,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_12,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_13,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_14,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_15,
        ResourceIds.DrawableIds.qiqi_friend_effect_milk_16};
    // This class only assigns these two inherited settings and never reads them back itself.
    durationMs = 1600;
    cacheLimit = 100;
  }
}
