/*
 * Event holder types that each carry one field: a source gift item, a target gift item, or an id.
 */
package com.eldanex.live.sdk.events;

import com.eldanex.live.sdk.ui.gift2.GiftItem;

public class EventHolders {

    public static class SourceUiHolder{
        public GiftItem target;
    }

    public static class TargetUiHolder{
        public GiftItem target;
    }

    public static class IdHolder{
        public long id;
    }
}
