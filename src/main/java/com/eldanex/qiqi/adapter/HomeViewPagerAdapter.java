/*
 * Shows banner images in a looping ViewPager. Each page is an ImageView built on first use, loaded
 * through Universal Image Loader and cached in a SparseArray, so later visits reattach the same
 * view. With more than one banner, positions are mapped through LoopPagerAdapterWrapper, and the
 * same mapped key picks the cached view in both instantiateItem and destroyItem. Tapping a banner
 * logs the click, then either hands the banner URL to a WebCmdParser, whose web pages get login
 * parameters appended, or enters the banner's room when it has no URL.
 */
package com.eldanex.qiqi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RankItem;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.webcmd.WebCmdParser;
import com.imbryk.viewPager.LoopPagerAdapterWrapper;
import com.imbryk.viewPager.ViewPagerModify;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {
    public static final String TAG = HomeViewPagerAdapter.class.getSimpleName();
    private List<RankItem> banners;
    /**
     * Created views keyed by the mapped page key, sized for the banners plus two. Entries are only
     * added, never removed, so each key keeps its view for the adapter's lifetime.
     */
    private SparseArray<ImageView> imageViews;
    private ImageLoader imageLoader;
    /**
     * Memory caching is off and disk caching is on; RGB_565 uses half the bitmap memory of
     * ARGB_8888.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.qiqi_icon_default_head). // 设置图片在加载时显示的图片
                    bitmapConfig(Bitmap.Config.RGB_565).
                    showImageForEmptyUri(R.drawable.qiqi_load_fail_big). // 设置图片Uri为空或是错误的时候显示的图片
                    showImageOnFail(R.drawable.qiqi_load_fail_big). // 设置图片加载或解码过程中发生错误显示的图片
                    cacheInMemory(false). // 设置下载的图片是否缓存在内存中
                    cacheOnDisk(true). // 设置下载的图片是否缓存在SD卡中
                    build();

    private Context context;

    public HomeViewPagerAdapter(Context context, List<RankItem> recommendList) {
        // Keeps the caller's list itself, and getCount reads its size on each call.
        banners = recommendList;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageViews = new SparseArray<ImageView>(banners.size() + 2);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int key = position;
        // A single banner is used unmapped, so its position is its key.
        if (banners.size() != 1) {
            key = LoopPagerAdapterWrapper.d(position);
        }
        container.removeView(imageViews.get(key));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = null;
        int purePosition = position;
        int key = position;
        if (banners.size() != 1) {
            key = LoopPagerAdapterWrapper.d(position);
            purePosition = LoopPagerAdapterWrapper.c(position);
        }
        imageView = imageViews.get(key);
        if (imageView != null) {
            // A cached view is reattached at index 0 instead of being rebuilt.
            container.addView(imageView, 0);
        } else {

            // The banner is looked up by purePosition, while the new view is cached under key
            // below.
            final RankItem item = banners.get(purePosition);

            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            imageView = new ImageView(context);
            imageView.setLayoutParams(lp);
            // FIT_XY stretches the loaded picture to fill the whole page.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageLoader.displayImage(banners.get(purePosition).pic, imageView,
                    displayOptions);
            imageViews.put(key, imageView);
            try {
                // The view is added through a cast to ViewPagerModify at index 0. If that cast or
                // the add throws, the exception is ignored and the view stays cached without being
                // added on this call.
                ViewPagerModify wrapper = (ViewPagerModify) container;
                wrapper.addView(imageView, 0);
            } catch (Exception e) {

            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is logged first, for both the web branch and the room branch.
                    LogAgent.getInstance().onClick(v, MainTabActivity.class.toString(), 3, "Banner-title" + ":" + item.name, 1, 1);
                    if (!TextUtils.isEmpty(item.url)) {
                        WebCmdParser parser = new WebCmdParser();
                        parser.setWebCmdHandler(new DefaultWebCmdHandler((Activity) context) {
                            @Override
                            public void openWebPage(String url) {
                                // The parameters are joined with ? or &, depending on whether the
                                // URL already has a query. For example, a URL ending in /p gets
                                // ?openid=…, while one holding ?a=1 gets &openid=….
                                StringBuilder finalUrl = new StringBuilder(url);
                                if (!url.contains("?")) {
                                    finalUrl.append("?");
                                } else {
                                    finalUrl.append("&");
                                }
                                finalUrl.append("openid").append("=").append(LoginState.getOpenId());
                                finalUrl.append("&").append("openkey").append("=").append(LoginState.getAccessToken());
                                finalUrl.append("&").append("userId").append("=").append(LoginState.getUserId());
                                finalUrl.append("&").append("oemId").append("=").append(2);
                                String room_id = "";

                                finalUrl.append("&").append("roomid").append("=").append(room_id);

                                // 不记录带有登录凭据的地址
                                Logger2.info("HomeViewpageradapter", url);
                                super.openWebPage(finalUrl.toString());
                            }
                        });
                        parser.handleUrl(item.url);
                    } else {
                        // A banner without a URL opens the room with the banner's id, using this
                        // adapter's context.
                        UiUtils.enterRoom(HomeViewPagerAdapter.this.context, item.id, "", "", "", "", "", "", "活动");
                    }
                }
            });
        }

        return imageView;
    }

    /**
     * Left empty, like finishUpdate, overriding the View-based variants of the pager callbacks.
     */
    @Override
    public void startUpdate(View container) {

    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * No state is saved, and restoreState ignores whatever it receives.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void finishUpdate(View container) {

    }

}
