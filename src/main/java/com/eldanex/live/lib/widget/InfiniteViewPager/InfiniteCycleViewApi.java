package com.eldanex.live.lib.widget.InfiniteViewPager;

/**
 * A pager whose pages cycle without end: its settings and its real item are kept by an
 * InfiniteCycleManager.
 */
public interface InfiniteCycleViewApi {
}
