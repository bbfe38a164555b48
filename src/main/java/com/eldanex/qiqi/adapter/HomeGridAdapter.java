/*
 * Backs the home grid list, where each row is either a RoomPair card with up to two rooms or a
 * RoomCategory header. getView asks getItemViewType for the row kind, has the matching holder
 * inflate the view once, stores the holder as the view's tag, and rebinds that holder when the
 * view is recycled. Header taps go to the delegate when one is set, else to
 * HomeTabFragment.instance. Room faces all share this adapter as their click listener: onClick
 * reads the RoomInfo tag set during binding, logs the click, and opens the room through the live
 * SDK path or through UiUtils.enterRoomForResult. Widths come from the screen width and the 8 dp
 * margins computed in the constructor.
 */
package com.eldanex.qiqi.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.bean.LiveRoomBean;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.JsonBean;
import com.eldanex.qiqi.model.RoomCategory;
import com.eldanex.qiqi.model.RoomInfo;
import com.eldanex.qiqi.model.RoomPair;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.home.HomeGridDelegate;
import com.eldanex.qiqi.ui.home.HomeGridFragment;
import com.eldanex.qiqi.ui.home.HomeTabFragment;
import com.eldanex.qiqi.ui.home.MainTabActivity;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class HomeGridAdapter extends BaseAdapter implements OnClickListener, OnScrollListener {
    /**
     * Shared list of rows, kept by reference; it may be null, and getCount and getItem then report
     * no rows.
     */
    private List<JsonBean> items;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    /**
     * Passed to enterRoomForResult as the source of a room entry.
     */
    private String sourceTag = "";
    /**
     * Builds the log label in onClick; empty means the label is only the fixed prefix.
     */
    private String categoryName = "";
    /**
     * When null, header taps fall back to HomeTabFragment.instance if that is non-null.
     */
    public HomeGridDelegate delegate;
    /**
     * Gives the context in the constructor and records load time per room in onClick.
     */
    HomeGridFragment fragment;

    public void setDelegate(HomeGridDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Sends the search and done IME actions from the header's EditText to submitSearch.
     */
    public static class SearchEditListener implements OnFocusChangeListener, OnEditorActionListener {
        public SearchHeaderHolder holder;

        public SearchEditListener(SearchHeaderHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                holder.submitSearch();
            }
            // Returns true for every action, so no editor action falls through to default
            // handling.
            return true;
        }

    }

    /**
     * The fragment must already be attached, because the inflater, the pixel margins and the input
     * method service all come from fragment.getActivity().
     */
    public HomeGridAdapter(HomeGridFragment fragment, List<JsonBean> items, String sourceTag, String name) {
        this.fragment = fragment;
        this.context = fragment.getActivity();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.sourceTag = sourceTag;
        this.categoryName = name;
        imageLoader = ImageLoader.getInstance();
        this.leftMargin = NetworkUtils.dipToPx(context, 8.0F);
        this.midGap = NetworkUtils.dipToPx(context, 8.0F);
        this.rightMargin = NetworkUtils.dipToPx(context, 8.0F);
        this.inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Images are cached in memory and on disk, scaled exactly and decoded as RGB_565, which
        // uses 2 bytes per pixel instead of 4. They fade in over 300 ms when loaded from network
        // or disk but not from memory. A failure or empty URI shows the fail drawable, and the
        // default head shows while loading.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.qiqi_load_fail_big).showImageOnFail(R.drawable.qiqi_load_fail_big).showImageOnLoading(R.drawable.qiqi_icon_default_head)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(300, true, true, false)).build();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a null list or an index outside it.
        return items == null || position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only in-range positions are built; a new view gets a holder matched to its view type, a
     * recycled one reuses the holder stored in its tag.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (items != null && position >= 0 && position < items.size()) {
            JsonBean item = items.get(position);
            View view = convertView;
            GridItemHolder holder = null;
            try {
                if (view == null) {
                    switch (getItemViewType(position)) {
                    case TYPE_CATEGORY_SEARCH_HEADER:
                        holder = new SearchHeaderHolder((Activity) context);
                        break;
                    case TYPE_CATEGORY_JUMP_HEADER:
                        holder = new JumpHeaderHolder();
                        break;
                    default:
                        holder = new AnchorItemHolder(this);
                        break;
                    }
                    view = holder.createView(parent, item, position);
                    view.setTag(holder);
                } else {
                    holder = (GridItemHolder) view.getTag();
                }
            } catch (Exception e) {
                return convertView;
            }
            // A failure while binding is swallowed, so the view is still returned with whatever
            // the holder last showed.
            try {
                holder.bindView(parent, item, view, position);
            } catch (Exception e) {
            }
            return view;
        }
        return null;
    }

    private static final int TYPE_ANCHOR = 0;
    private static final int TYPE_CATEGORY_SEARCH_HEADER = 1;
    private static final int TYPE_CATEGORY_JUMP_HEADER = 2;
    /**
     * Equals 3, and must stay one above the highest type, since ListView requires each
     * getItemViewType result to be below getViewTypeCount.
     */
    private static final int TYPE_MAX_COUNT = TYPE_CATEGORY_JUMP_HEADER + 1;

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A category with cateId 0 gets the search header and any other category the jump header.
        // Every non-category item is treated as an anchor row, which AnchorItemHolder binds as a
        // RoomPair.
        final JsonBean item = items.get(position);
        if (item instanceof RoomCategory) {
            return ((RoomCategory) item).cateId == 0 ? TYPE_CATEGORY_SEARCH_HEADER : TYPE_CATEGORY_JUMP_HEADER;
        } else {
            return TYPE_ANCHOR;
        }
    }

    /**
     * Read during field initialisation, before the constructor body, and used for face and header
     * widths.
     */
    private int screenWidth = UiUtils.getScreenWidth();
    private int leftMargin = 0;
    private int midGap = 0;
    private int rightMargin = 0;

    /**
     * getView calls createView once for a new view and then bindView on every pass, so bindView
     * depends on the child views that createView cached in holder fields.
     */
    private static interface GridItemHolder<T extends JsonBean> {
        public View createView(ViewGroup parent, T item, int position);

        public void bindView(ViewGroup parent, T item, View convertView, int position);
    }

    /**
     * Each array has a left (index 0, anchor_1) and a right (index 1, anchor_2) slot, so a
     * RoomPair must hold at most two rooms.
     */
    private static class AnchorItemHolder implements GridItemHolder<RoomPair> {
        ImageView[] faceViews = new ImageView[2];
        TextView[] nameViews = new TextView[2];
        TextView[] audienceViews = new TextView[2];
        ImageView[] qmengViews = new ImageView[2];
        private HomeGridAdapter adapter;

        public AnchorItemHolder(HomeGridAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void bindView(ViewGroup parent, RoomPair item, View convertView, int position) {
            for (int i = 0; i < item.getCount(); ++i) {
                final RoomInfo itemInfo = item.getRoomAt(i);
                audienceViews[i].setText(parent.getContext().getString(R.string.qiqi_online_number, itemInfo.online));
                // The RoomInfo tag is what onClick reads to know which room was tapped.
                faceViews[i].setOnClickListener(adapter);
                faceViews[i].setTag(itemInfo);
                // Uses the first picture, or a null URI that makes the loader show the empty-URI
                // drawable.
                String pic = null;
                if (itemInfo.anchorPics != null && itemInfo.anchorPics.length != 0)
                    pic = itemInfo.anchorPics[0];
                // Type 3 rooms prefer roomName, then anchorName, then empty text, never show the
                // qmeng tag, and get their loaded picture cropped.
                if (itemInfo.type == 3) {
                    if (!TextUtils.isEmpty(itemInfo.roomName)) {
                        nameViews[i].setText(itemInfo.roomName);
                    } else if (!TextUtils.isEmpty(itemInfo.anchorName)) {
                        nameViews[i].setText(itemInfo.anchorName);
                    } else {
                        nameViews[i].setText("");
                    }
                    qmengViews[i].setVisibility(View.GONE);
                    final ImageView face = faceViews[i];
                    adapter.imageLoader.displayImage(pic, faceViews[i], adapter.displayOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // show only the top three quarters of the picture
                            Bitmap cropped = Bitmap.createBitmap(loadedImage, 0, 0, loadedImage.getWidth(), loadedImage.getHeight() * 3 / 4);
                            // Replaces the full bitmap the loader already set with the crop; a
                            // 400x300 load becomes 400x225 since 300 * 3 / 4 is 225.
                            face.setImageBitmap(cropped);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                } else {
                    // Other rooms always show anchorName, and show the qmeng tag only when
                    // hasAtomizer is 1, with the on or off drawable chosen by open.
                    nameViews[i].setText(itemInfo.anchorName);
                    adapter.imageLoader.displayImage(pic, faceViews[i], adapter.displayOptions);
                    if (itemInfo.hasAtomizer == 1) {
                        if (itemInfo.open == 1) {
                            qmengViews[i].setImageResource(R.drawable.qiqi_hall_qmeng_on);
                        } else {
                            qmengViews[i].setImageResource(R.drawable.qiqi_hall_qmeng_off);
                        }
                        qmengViews[i].setVisibility(View.VISIBLE);
                    } else {
                        qmengViews[i].setVisibility(View.GONE);
                    }
                }
            }
            // With one room the right slot becomes INVISIBLE rather than GONE, so it keeps its
            // space and the left card keeps its width.
            RelativeLayout rightLayout = (RelativeLayout) convertView.findViewById(R.id.anchor_2);
            if (item.getCount() < 2) {
                rightLayout.setVisibility(View.INVISIBLE);
            } else {
                rightLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View createView(ViewGroup parent, RoomPair item, int position) {
            View view = adapter.inflater.inflate(R.layout.qiqi_homegrid_item, parent, false);
            View anchorContainer1 = view.findViewById(R.id.anchor_1);
            View anchorContainer2 = view.findViewById(R.id.anchor_2);
            faceViews[0] = (ImageView) anchorContainer1.findViewById(R.id.anchor_face);
            faceViews[1] = (ImageView) anchorContainer2.findViewById(R.id.anchor_face);
            nameViews[0] = (TextView) anchorContainer1.findViewById(R.id.anchor_name);
            nameViews[1] = (TextView) anchorContainer2.findViewById(R.id.anchor_name);
            audienceViews[0] = (TextView) anchorContainer1.findViewById(R.id.audience_online);
            audienceViews[1] = (TextView) anchorContainer2.findViewById(R.id.audience_online);
            qmengViews[0] = (ImageView) anchorContainer1.findViewById(R.id.qmeng_tag);
            qmengViews[1] = (ImageView) anchorContainer2.findViewById(R.id.qmeng_tag);
            // Each face takes half of the screen less the middle gap, and its height is 30/37 of
            // that: for a 1080 px screen and a 24 px gap, width is (1080 - 24) / 2 = 528 and
            // height is 528 * 30 / 37 = 428.
            int faceLength = (adapter.screenWidth - adapter.midGap) / 2;
            int height = faceLength * 30 / 37;
            // One LayoutParams instance is shared by both faces, so they are always the same size.
            LinearLayout.LayoutParams faceParams = new LinearLayout.LayoutParams(faceLength, height);
            faceViews[0].setLayoutParams(faceParams);
            faceViews[1].setLayoutParams(faceParams);
            View midGapView = view.findViewById(R.id.mid_gap);
            // The freshly inflated view has not been laid out yet, so changing its params in place
            // takes effect at the first layout.
            ViewGroup.LayoutParams midGaps = midGapView.getLayoutParams();
            midGaps.width = adapter.midGap;
            return view;
        }
    }

    /**
     * Not static, so it uses the adapter's imageLoader, inflater, displayOptions,
     * inputMethodManager and delegate.
     */
    private class SearchHeaderHolder implements GridItemHolder<RoomCategory> {
        ImageButton searchButton;
        TextView categoryNameView;
        EditText searchEdit;
        LinearLayout halfContainer;
        ImageView categoryIcon;
        Activity activity;

        public SearchHeaderHolder(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void bindView(ViewGroup parent, final RoomCategory item, View convertView, int position) {
            categoryNameView.setText(item.cateName);
            // The icon is loaded only for a category whose name equals this literal; the recommend
            // drawable is shown while loading, on failure and for a null result.
            if (item.cateName.equals("\u63a8\u8350")) {
                imageLoader.displayImage(item.pic, categoryIcon, displayOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        categoryIcon.setImageResource(R.drawable.qiqi_main_tab_recommend);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        categoryIcon.setImageResource(R.drawable.qiqi_main_tab_recommend);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage == null) {
                            categoryIcon.setImageResource(R.drawable.qiqi_main_tab_recommend);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            // A new listener is made on every bind and replaces the previous one on the same
            // EditText.
            SearchEditListener listener = new SearchEditListener(this);
            searchEdit.setOnFocusChangeListener(listener);
            searchEdit.setOnEditorActionListener(listener);
            searchButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the tap before asking the delegate, or else HomeTabFragment.instance,
                    // to open search.
                    LogAgent.getInstance().onClick(v, context.getClass().toString(), 1,
                            "\u641c\u7d22", 2, 1);
                    if (delegate != null) {
                        delegate.onSearchRequested();
                    } else if (HomeTabFragment.instance != null) {
                        HomeTabFragment.instance.onSearchRequested();
                    }
                }
            });
        }

        @Deprecated
        public void hideSearch() {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            searchEdit.clearFocus();
            searchEdit.setVisibility(View.INVISIBLE);
            searchButton.setImageResource(R.drawable.qiqi_hall_search);
        }

        @Deprecated
        public void submitSearch() {
            String input = searchEdit.getText().toString();
            if (input != null && "".equals(input)) {
                hideSearch();
            } else if (!NetworkUtils.isNetworkAvailable(activity)) {
                ToastUtils.showToast(activity, R.string.network_unreachable, true);
            } else if (!(NetworkUtils.toInt(input) < 200000 || NetworkUtils.toInt(input) > 299999)) {
                UiUtils.enterRoom(activity, input, "", "", "", "", "", "", "\u641c\u7d22");
            } else {
                inputMethodManager.showSoftInput(searchEdit, 0);
                ToastUtils.showToast(activity, R.string.qiqi_text_search_tips, true);
            }
        }

        @Override
        public View createView(ViewGroup parent, RoomCategory item, int position) {
            View view = inflater.inflate(R.layout.qiqi_adapter_hall_room_header_search,
                    parent, false);
            searchButton = (ImageButton) view.findViewById(R.id.search_indicator);
            categoryNameView = (TextView) view.findViewById(R.id.category_name);
            searchEdit = (EditText) view.findViewById(R.id.search_content);
            halfContainer = (LinearLayout) view.findViewById(R.id.half_container);
            ViewGroup.LayoutParams params = halfContainer.getLayoutParams();
            // The header takes half the width left after both margins and the gap: (1080 - 24 - 24
            // - 24) / 2 = 504 px on a 1080 px screen with 24 px values.
            params.width = (screenWidth - leftMargin - midGap - rightMargin) / 2;
            categoryIcon = (ImageView) view.findViewById(R.id.category_icon);
            return view;
        }
    }

    private class JumpHeaderHolder implements GridItemHolder<RoomCategory> {
        View rootView;
        TextView nameView;
        ImageView iconView;

        @Override
        public void bindView(ViewGroup parent, final RoomCategory item, View convertView, int position) {
            // cateId is copied into a final local so the click listener can read it later.
            final int cateId = item.cateId;
            nameView.setText(item.cateName);
            // The default tab drawable is shown while loading, on failure and for a null result; a
            // loaded bitmap is left as the loader set it.
            imageLoader.displayImage(item.pic, iconView, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    iconView.setImageResource(R.drawable.qiqi_main_tab_default);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    iconView.setImageResource(R.drawable.qiqi_main_tab_default);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        iconView.setImageResource(R.drawable.qiqi_main_tab_default);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            // A tap on the whole header logs the category and asks the delegate, or else
            // HomeTabFragment.instance, to switch to cateId.
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger2.info("HomeGridAdapter", "category name " + item.cateName + " onclick to jump");
                    if (delegate != null) {
                        delegate.selectCategory(cateId);
                    } else if (HomeTabFragment.instance != null) {
                        HomeTabFragment.instance.selectCategory(cateId);
                    }
                }
            });
        }

        @Override
        public View createView(ViewGroup parent, RoomCategory item, int position) {
            rootView = inflater.inflate(R.layout.qiqi_adapter_hall_room_header_jump,
                    parent, false);
            nameView = (TextView) rootView.findViewById(R.id.category_name);
            iconView = (ImageView) rootView.findViewById(R.id.category_icon);
            return rootView;
        }
    }

    /**
     * Scroll callbacks are empty, so the adapter takes no action on scrolling.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    /**
     * Set in the constructor and used only by the search header's hideSearch and submitSearch.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Only views tagged with a RoomInfo react, which in this adapter are the room face images.
     */
    @Override
    public void onClick(View v) {
        PerfMonitor.setMonitorStartTime("FansListTime");
        Object tag = v.getTag();
        if (tag != null && tag instanceof RoomInfo) {
            RoomInfo roomInfo = (RoomInfo) tag;
            fragment.markLoadTime(roomInfo.roomId);
            String beginString = null;
            String endString = null;
            // The label is the fixed prefix alone when categoryName is empty, prefix + "-" +
            // categoryName otherwise, and for the one literal name prefix + "-" + categoryName +
            // "-" + roomTitle.
            if (!TextUtils.isEmpty(categoryName)) {
                if ("\u5927\u5385".equals(categoryName)) {
                    beginString = "\u8fdb\u5165\u623f\u95f4";
                    endString = "-" + categoryName + "-";
                    String roomName = roomInfo.roomTitle;
                    beginString += endString + roomName;
                } else {
                    beginString = "\u8fdb\u5165\u623f\u95f4";
                    endString = "-" + categoryName;
                    beginString += endString;
                }
            } else {
                beginString = "\u8fdb\u5165\u623f\u95f4";
            }
            LogAgent.getInstance().onClick(v, MainTabActivity.class.toString(),
                    7, beginString, 1,
                    1);
            // The anchor picture passed on is the third entry only when there are exactly three
            // pictures; otherwise it stays empty.
            String anchorPic = "";
            if (roomInfo.anchorPics != null && roomInfo.anchorPics.length == 3) {
                anchorPic = roomInfo.anchorPics[2];
            }
            PerfMonitor.setMonitorStartTime("ChatPanelTime");
            try {
                // Rooms of type 3 rebuild the live SDK list from every room on the page before
                // entering. Category header rows are skipped, so only RoomPair rows add rooms.
                if (roomInfo.type == 3) {
                    // The SDK's list is cleared first so it holds only this page's rooms, in grid
                    // order.
                    LiveSDKManager.getInstance().items.clear();
                    int count = items.size();
                    for (int i = 0; i < count; i++) {
                        if (!(items.get(i) instanceof RoomPair)) {
                            continue;
                        }
                        RoomPair item = (RoomPair) items.get(i);
                        for (int j = 0; j < item.getCount(); j++) {
                            RoomInfo itemInfo = item.getRoomAt(j);
                            LiveRoomBean liveRoomBean = new LiveRoomBean();
                            // anchorId and roomId must be numeric strings; a parse failure throws
                            // and no room is entered.
                            liveRoomBean.uid = Long.valueOf(itemInfo.anchorId);
                            liveRoomBean.rid = Integer.parseInt(itemInfo.roomId);
                            liveRoomBean.name = itemInfo.anchorName;
                            String pic = "";
                            if (itemInfo.anchorPics != null && itemInfo.anchorPics.length != 0) {
                                pic = itemInfo.anchorPics[0];
                            }
                            // Both head image sizes get the same first picture, or an empty string
                            // when there is none.
                            liveRoomBean.bigHeadImg = pic;
                            liveRoomBean.midHeadImg = pic;
                            LiveSDKManager.getInstance().items.add(liveRoomBean);
                        }
                    }
                    UiUtils.enterLiveRoom(context, Integer.valueOf(roomInfo.roomId), Long.valueOf(roomInfo.anchorId),
                            roomInfo.anchorName, anchorPic);
                } else {
                    // Rooms of any type other than 3 open through enterRoomForResult with
                    // sourceTag attached.
                    UiUtils.enterRoomForResult((Activity) context, roomInfo.roomId, roomInfo.roomName, "",
                            roomInfo.anchorId, roomInfo.anchorName, anchorPic, "", sourceTag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
