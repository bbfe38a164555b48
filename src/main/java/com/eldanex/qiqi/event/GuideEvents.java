package com.eldanex.qiqi.event;

/**
 * EventBus events of the newbie guide.
 */
public class GuideEvents {

    /** The newbie task guide may be shown now. */
    public static class NewbieGuideEvent {
    }
}
