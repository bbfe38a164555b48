/*
 * Supplies the queen friend effect to BaseEffect by filling the inherited resIds with seven
 * drawables and setting durationMs and cacheLimit.
 */
package com.eldanex.anim.widget;

import android.content.Context;
import com.eldanex.anim.ResourceIds;

public class QueenFriendEffectView extends BaseEffect {

  public QueenFriendEffectView(Context context) {
    super(context);
  }

  @Override
  protected void initResources() {
    resIds = new int[]{ResourceIds.DrawableIds.qiqi_friend_effect_queen_1,
        ResourceIds.DrawableIds.qiqi_friend_effect_queen_2,
        ResourceIds.DrawableIds.qiqi_friend_effect_queen_3,
        ResourceIds.DrawableIds.qiqi_friend_effect_queen_4,
        ResourceIds.DrawableIds.qiqi_friend_effect_queen_5,
        ResourceIds.DrawableIds.qiqi_friend_effect_queen_6,
        ResourceIds.DrawableIds.qiqi_friend_effect_queen_7};
    // These inherited settings are only assigned here and never read back.
    durationMs = 1000;
    cacheLimit = 140;
  }
}
