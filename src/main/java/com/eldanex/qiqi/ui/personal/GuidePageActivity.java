/*
 * Shows a swipeable sequence of guide images and leaves for the next screen when the user flings
 * left on the last page. onCreate builds the pager, whose adapter inflates one page per entry in
 * guideImages and caches page views by position. Optional dots mirror the selected page. Touches
 * on the pager go to a GestureDetector whose only active callback, onFling, calls enterApp, which
 * picks the main tabs or the login screen from the launching intent and finishes this activity.
 */
package com.eldanex.qiqi.ui.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.widget.QiQiViewPager;

/**
 * 引导页面
 *
 */
public class GuidePageActivity extends Activity implements GestureDetector.OnGestureListener, View.OnTouchListener{
    private QiQiViewPager viewPager;
    /**
     * Both are set in the adapter constructor, so they stay null until initViews creates the
     * adapter.
     */
    LayoutInflater inflater;
    SparseArray<View> pageViews;
    private LinearLayout dotContainer;
    private boolean dotsEnabled = false;
    /**
     * Its length sets the page count and the number of dots.
     */
    private static final int[] guideImages = new int[] {R.drawable.qiqi_logo, R.drawable.qiqi_logo, R.drawable.qiqi_logo};
    /**
     * Index of the dot currently highlighted; only onPageSelected changes it.
     */
    private int currentPage = 0;
    private GestureDetector gestureDetector;
    
    private class GuidePagerAdapter extends PagerAdapter {

        public GuidePagerAdapter() {
            inflater = LayoutInflater.from(GuidePageActivity.this);
            pageViews = new SparseArray<View>();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            FrameLayout view;
            // check cache
            if (pageViews.indexOfKey(position) >= 0) {
                view = (FrameLayout)pageViews.get(position);
            } else {
                view = (FrameLayout)inflater.inflate(R.layout.qiqi_activity_guide_item, null);
            }
            ImageView iv = (ImageView)view.getChildAt(0);
            try {
                iv.setImageResource(guideImages[position]);
            } catch(OutOfMemoryError e){
                recycleImage(iv);
                iv.setImageResource(guideImages[position]);
            }
            pageViews.put(position, view);
            ((ViewPager)container).addView(view);
            return view;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View)object;
            ((ViewPager)container).removeView(view);
        }

        @Override
        public int getCount() {
            return guideImages.length;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_guide_page);
        initViews();
    }
    
    private void initViews() {
         gestureDetector = new GestureDetector(this, this);
        viewPager = (QiQiViewPager)findViewById(R.id.qiqi_viewpager);
        if(dotsEnabled == true)
            initDots();
        viewPager.setOnTouchListener(this);
        // With one page kept on each side, a page two steps away is destroyed and later comes back
        // from the cache.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new GuidePagerAdapter());
        
        // Runs on every creation, writing 1 under this key in the qiqi preferences.
        PrefsUtil.putInt(this, "qiqi", "need_show_guiide_v080", 1);
	}

    /**
     * 打点进度器
     */
    public void initDots() {
        dotContainer = (LinearLayout)findViewById(R.id.qiqi_dot_container);

        int size = guideImages.length;
        for(int i = 0; i < size; i++) {
            ImageView img = new ImageView(this);
            if(i == 0)
                img.setBackgroundResource(R.drawable.qiqi_icon_dot_selected);
            else
                img.setBackgroundResource(R.drawable.qiqi_icon_dot_normal);
            dotContainer.addView(img);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int which) {
                // The previous dot is cleared before currentPage is updated, or the old highlight
                // would remain.
                dotContainer.getChildAt(currentPage).setBackgroundResource(R.drawable.qiqi_icon_dot_normal);
                dotContainer.getChildAt(which).setBackgroundResource(R.drawable.qiqi_icon_dot_selected);
                currentPage = which;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public void recycleImage(ImageView iv) {
        // Detaches the drawable before recycling so the view does not draw a recycled bitmap;
        // bitmaps already recycled are skipped.
        if(iv.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable)iv.getDrawable();
            iv.setImageDrawable(null);
            Bitmap bmp = bmpDrawable.getBitmap();
            if(bmp != null && !bmp.isRecycled()){
                bmp.recycle();
            }
        }
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 进入首页
        if(viewPager.getCurrentItem() == guideImages.length-1) {
            // e1 is the down event, so a difference over 100 pixels means the finger moved left,
            // past the last page.
            if(e1.getX()-e2.getX() > 100) {
                enterApp();
            }
        }
        return false;
    }
    
    private void enterApp() {
        // A flag extra of -1 goes to the main tabs; a missing extra defaults to 0 and so goes to
        // login.
        int flag = getIntent().getIntExtra("flag", 0);
        if (flag == -1) {
            Intent intent = new Intent(GuidePageActivity.this, MainTabActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(GuidePageActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        // Finishing removes the guide from the back stack, so Back does not return to it.
        finish();
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Because every detector callback here returns false, this returns false, so the ViewPager
        // still gets the events and scrolls its pages itself.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips Activity's default onKeyDown handling.
        return false;
    }
}
