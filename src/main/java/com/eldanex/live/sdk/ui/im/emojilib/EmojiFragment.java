/*
 * Shows the type-1 emoji set as swipeable pages of twenty, each page an EmojiPageView, under a row
 * of dots marking the current page. onCreate loads the emojis and counts the pages. onViewCreated
 * then builds the pages, the pager adapter and the dots. The listener is handed to each page as it
 * is built, so setOnEmojiClickListener must be called before the view is created to reach the
 * pages. The page-change listener swaps dot images using currentPage and the dots list.
 */
package com.eldanex.live.sdk.ui.im.emojilib;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.ui.im.emojilib.emoji.Emojicon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiFragment extends Fragment {

    private Emojicon[] emojis;
    private int pageCount;

    private EmojiClickListener emojiClickListener;

    public void setOnEmojiClickListener(EmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private List<EmojiPageView> pages;
    private List<ImageView> dots;
    /**
     * Index of the page whose dot is shown selected. onPageSelected reads it to unselect the old
     * dot.
     */
    private int currentPage = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emojis = Emojicon.getEmojisByType(1);
        // 20 emojis per page
        pageCount = emojis.length / 20;
        // Rounds up so a partial last page is still shown: 45 emojis give 2 full pages plus 1 for
        // the last 5, so 3 pages.
        if (emojis.length % 20 != 0) {
            pageCount++;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.Layout2.im_fragment_emoji, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(AppResources.Id.view_pager);
        indicatorContainer = (LinearLayout) view.findViewById(AppResources.Id.ll_pager_indicator_container);
        pages = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            int from = 20 * i;
            int to = from + 20;
            // Clamps the last page: with 45 emojis, page 2 copies indices 40 to 45, not 40 to 60.
            if (to > emojis.length) {
                to = emojis.length;
            }
            EmojiPageView emojiPageView = new EmojiPageView(getContext(), Arrays.copyOfRange(emojis, from, to));
            // Each page keeps the listener it has at this point, so a listener set later does not
            // reach it.
            emojiPageView.setOnEmojiClickListener(emojiClickListener);
            pages.add(emojiPageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built once and reused, so destroyItem only detaches them from the
                // pager and they can be added again.
                EmojiPageView emojiPageView = pages.get(position);
                container.addView(emojiPageView);
                return emojiPageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                dots.get(currentPage).setImageResource(AppResources.DrawableRes.li_im_ic_dot_unselected);
                dots.get(position).setImageResource(AppResources.DrawableRes.li_im_ic_dot_selected);
                currentPage = position;
            }
        });
        currentPage = 0;
        // Dots are built here, before any swipe can fire, so onPageSelected finds them.
        createIndicatorDots();
    }

    private void createIndicatorDots() {
        // Clears old dots so a re-created view does not keep the previous ones.
        indicatorContainer.removeAllViews();
        dots = new ArrayList<>(pageCount);
        for (int i = 0; i < pageCount; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(20, 0, 0, 0);
            dot.setLayoutParams(params);
            // The first dot starts selected to match currentPage being 0.
            if (i == 0) {
                dot.setImageResource(AppResources.DrawableRes.li_im_ic_dot_selected);
            } else {
                dot.setImageResource(AppResources.DrawableRes.li_im_ic_dot_unselected);
            }
            dots.add(dot);
            indicatorContainer.addView(dot, i);
        }
    }
}
