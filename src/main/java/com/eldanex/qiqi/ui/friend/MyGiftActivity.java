/*
 * Shows the logged-in user's own profile card and call and gift statistics for a chosen month,
 * with an embedded comments view for the same user id. Setup first binds a result callback, then
 * builds a month list with the newest month first, then requests the newest month's statistics and
 * the profile. Replies arrive on AnchorGiftCallback, which writes them into the views. Picking a
 * month from the drop-down list requests statistics again for that month's code. The monthlabels
 * and monthcodes lists are filled together, so one index names the same month in both.
 */
package com.eldanex.qiqi.ui.friend;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.AnchorDetail;
import com.eldanex.qiqi.model.CallStatistics;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.widget.FriendsAnchorCommentsView;

import java.util.ArrayList;
import java.util.Calendar;

public class MyGiftActivity extends QiQiBaseActivity implements View.OnClickListener{
    private ImageView calendarButton;
    private FrameLayout dateLayout;
    private TextView dateText;
    private ListView datelistview;

    private SimpleDraweeView anchorAvatar;
    private TextView anchorNameView;
    private TextView anchorAutographView;
    private TextView tagNameView;

    private TextView currentWakeUpView;
    private TextView currentChatMinuteView;
    private TextView currentGiftBeanView;
    private TextView currentOrderBeanView;

    private TextView beforeWakeUpView;
    private TextView beforeChatMinuteView;
    private TextView beforeGiftBeanView;
    private TextView beforeOrderBeanView;

    private TextView goodsRateView;
    private TextView totalRateView;
    private AnchorDetail anchorInfo;

    /**
     * Parallel lists built once by initDateList, newest month first: monthlabels holds the display
     * text and monthcodes the year followed by a two-digit month, and the same index refers to the
     * same month in both.
     */
    private ArrayList<String> monthcodes = new ArrayList<String>();
    private ArrayList<String> monthlabels = new ArrayList<String>();

    private PersonalRequest presenter;
    private AnchorGiftCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_friends_anchor_gift);
        initViews();
        setTitle(getString(R.string.friends_my_gift_title));
    }

    private void initViews() {
        presenter = new PersonalRequest("");
        callback = new AnchorGiftCallback();
        // The callback is bound before the two requests at the end of this method are sent, and
        // onDestroy unbinds it again.
        binder.bind(new IInterface[]{callback});

        FrameLayout commentView = (FrameLayout)findViewById(R.id.comment_container);
        FriendsAnchorCommentsView friendsAnchorCommentsView = new FriendsAnchorCommentsView(this);
        commentView.addView(friendsAnchorCommentsView);
        // The comments widget is given the logged-in user's own id, the same id whose profile is
        // requested below.
        friendsAnchorCommentsView.setAnchorId(LoginState.getUserId());

        anchorAvatar = (SimpleDraweeView) findViewById(R.id.anchor_avatar);
        anchorNameView = (TextView) findViewById(R.id.anchor_name);
        anchorAutographView = (TextView) findViewById(R.id.anchor_autograph);
        tagNameView = (TextView) findViewById(R.id.tag_name);

        currentWakeUpView = (TextView) findViewById(R.id.current_month_wake_up_counts);
        currentChatMinuteView = (TextView) findViewById(R.id.current_month_chat_minute);
        currentGiftBeanView = (TextView) findViewById(R.id.current_month_gift_bean);
        currentOrderBeanView = (TextView) findViewById(R.id.current_month_order_bean);

        beforeWakeUpView = (TextView) findViewById(R.id.before_month_wake_up_counts);
        beforeChatMinuteView = (TextView) findViewById(R.id.before_month_chat_minute);
        beforeGiftBeanView = (TextView) findViewById(R.id.before_month_gift_bean);
        beforeOrderBeanView = (TextView) findViewById(R.id.before_month_order_bean);

        goodsRateView = (TextView)findViewById(R.id.goodsRate);
        totalRateView = (TextView)findViewById(R.id.totalRate);
        calendarButton = (ImageView)findViewById(R.id.calendar);
        dateLayout = (FrameLayout)findViewById(R.id.date_layout);
        dateText = (TextView)findViewById(R.id.select_date);
        calendarButton.setOnClickListener(this);
        dateLayout.setOnClickListener(this);

        dateLayout = (FrameLayout)findViewById(R.id.date_layout);
        datelistview = (ListView) findViewById(R.id.date);

        // place the month list just below the calendar button
        calendarButton.post(new Runnable() {
            @Override
            public void run() {
                int[] outLocation = new int[2];
                // This runs after the button has been laid out, so its screen position and
                // measured size hold real values rather than zeros.
                calendarButton.getLocationOnScreen(outLocation);
                FrameLayout.LayoutParams params  = (FrameLayout.LayoutParams)datelistview.getLayoutParams();
                // Screen x plus the button width is the button's right edge, so the list's left
                // margin is 140 dp to the left of that edge.
                params.leftMargin = outLocation[0] - NetworkUtils.dp2px(MyGiftActivity.this, 140.0F) + calendarButton.getMeasuredWidth();
                // Screen y minus the status bar height gives a position inside the window, and
                // adding the button height moves to its bottom edge; the result is then raised by
                // 50 dp.
                params.topMargin = outLocation[1] - NetworkUtils.getStatusBarHeight(MyGiftActivity.this) - NetworkUtils.dp2px(MyGiftActivity.this, 50.0F) + calendarButton.getMeasuredHeight();
            }
        });

        // This must run before the request below, which reads monthcodes.get(0), the current
        // month's code.
        initDateList();

        presenter.getMonthGift(monthcodes.get(0));
        presenter.getAnchorDetail(LoginState.getUserId());
    }

    /**
     * Builds the month choices from the current month back to the earliest month offered, then
     * shows the newest month as the default and wires up the list.
     */
    private void initDateList() {
        Calendar curDate = (Calendar) Calendar.getInstance().clone();
        int curYear = curDate.get(Calendar.YEAR);
        int curMonth = curDate.get(Calendar.MONTH);

        // Calendar.MONTH is zero-based, so 9 means October, the first month listed in the starting
        // year.
        if (curYear == 2017) {
            if (curMonth >= 9) {
                // Example: in December curMonth is 11 and becomes 2, so the loop adds months 12,
                // 11 and 10. Every month in this branch is at least 10, so its code needs no zero
                // padding.
                curMonth = curMonth - 9;
                int monthPassed = curMonth;
                for (int i=monthPassed; i>=0; i--) {
                    String label = curYear + "年" + (i+1+9) + "月";
                    monthlabels.add(label);
                    monthcodes.add(curYear + "" + (i+1+9));
                }
            }
        } else {
            // Adds the current year from this month back to January. For example, with curMonth 2
            // (March) in year Y the codes are Y03, Y02 and Y01, zero-padded because i+1 is below
            // 10 whenever i < 9.
            for (int i=curMonth; i>=0; i--) {
                String label = curYear + "年" + (i+1) + "月";
                monthlabels.add(label);
                String code = i < 9 ?"0"+(i+1):""+(i+1);
                monthcodes.add(curYear + code);
            }
            // Whole years strictly between the starting year and the current one are added, newest
            // first, each from month 12 down to 1. For example, three years after the start, i
            // runs over 1 and 2, which adds curYear-1 and then curYear-2.
            if (curYear - 2017 > 1) {
                int passedYear = curYear - 2017;
                for (int i=1; i<passedYear; i++) {
                    for (int j=12; j>=1; j--) {
                        String label = (curYear - i) + "年" + j + "月";
                        monthlabels.add(label);
                        String code = j < 10 ?"0"+j:""+j;
                        monthcodes.add((curYear - i) + code);
                    }
                }
            }
            // The starting year's three months are appended last, so the lists end with the
            // earliest month offered.
            monthlabels.add("2017年12月");
            monthlabels.add("2017年11月");
            monthlabels.add("2017年10月");
            monthcodes.add("201712");
            monthcodes.add("201711");
            monthcodes.add("201710");
        }

        // Index 0 is the current month, which matches the code requested first in initViews.
        dateText.setText(monthlabels.get(0));

        datelistview.setAdapter(new MonthAdapter());
        datelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hiding dateLayout closes the picker, as onClick does. The clicked position
                // indexes both lists, which were filled in step.
                dateLayout.setVisibility(View.GONE);
                dateText.setText(monthlabels.get(position));
                presenter.getMonthGift(monthcodes.get(position));
            }
        });
    }

    /**
     * Each row is a plain centred TextView showing monthlabels at that position. getItem and
     * getItemId both return the position, and the click listener reads the lists by index itself.
     */
    class MonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return monthlabels.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            // A recycled row is already styled, so only its text is replaced. setPadding takes
            // pixels, while setTextSize(14) is in sp.
            if (convertView == null) {
                tv = new TextView(MyGiftActivity.this);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(14);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, 10, 0, 10);
                convertView = tv;
            } else {
                tv = (TextView) convertView;
            }
            tv.setText(monthlabels.get(position));
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Unbound before the base class tears down, which pairs with the bind in initViews.
        binder.unbind(callback);
        super.onDestroy();

    }

    /**
     * Receives the results of the PersonalRequest calls and writes them into this activity's
     * views.
     */
    class AnchorGiftCallback extends ResultCallback.Stub{
        @Override
        public void onGetFriendsAnchorInfo(AnchorDetail info) {
            super.onGetFriendsAnchorInfo(info);
            // The loading overlay is hidden whether or not info is null, so a null reply still
            // reveals the screen.
            findViewById(R.id.loadinglayout).setVisibility(View.GONE);
            if (info != null) {
                anchorInfo = info;
                anchorNameView.setText(anchorInfo.anchorNick);

                // An empty tag hides the tag view entirely instead of showing a blank label.
                if (!TextUtils.isEmpty(anchorInfo.tagName)) {
                    tagNameView.setVisibility(View.VISIBLE);
                    tagNameView.setText(anchorInfo.tagName);
                } else {
                    tagNameView.setVisibility(View.GONE);
                }

                // An empty signature leaves the view's current text unchanged.
                if (!TextUtils.isEmpty(anchorInfo.content)) {
                    anchorAutographView.setText(anchorInfo.content);
                }

                Uri uri = Uri.parse(anchorInfo.imgUrl);
                anchorAvatar.setImageURI(uri);
                goodsRateView.setText(info.goodRate);
                totalRateView.setText(info.rateNum);

            }
        }

        @Override
        public void onGetFriendsAnchorInfoFail(int errcode, String errmsg) {
            super.onGetFriendsAnchorInfoFail(errcode, errmsg);
            // A failure also hides the loading overlay and leaves the profile views as they were.
            findViewById(R.id.loadinglayout).setVisibility(View.GONE);
        }

        @Override
        public void onGetMyGiftFail(int errcode, String errmsg) {}

        @Override
        public void onGetMyGift(CallStatistics s) {
            // thisMonth fills the current-month row and beforeMonth fills the previous-month row.
            // A null block leaves that row showing whatever it held before.
            if (s != null) {
                CallStatistics.MonthStats thisMonthStats = s.thisMonth;
                CallStatistics.MonthStats beforeMonthStats = s.beforeMonth;
                if (thisMonthStats != null) {
                    currentChatMinuteView.setText(thisMonthStats.chatMinute);
                    currentWakeUpView.setText(thisMonthStats.callTimes);
                    // qiqiBean is written to the order-bean view and giftNums to the gift-bean
                    // view.
                    currentOrderBeanView.setText(thisMonthStats.qiqiBean);
                    currentGiftBeanView.setText(thisMonthStats.giftNums);
                }
                if (beforeMonthStats != null) {
                    beforeChatMinuteView.setText(beforeMonthStats.chatMinute);
                    beforeWakeUpView.setText(beforeMonthStats.callTimes);
                    beforeOrderBeanView.setText(beforeMonthStats.qiqiBean);
                    beforeGiftBeanView.setText(beforeMonthStats.giftNums);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The calendar icon opens the month picker, and a tap on dateLayout itself closes it.
        switch (view.getId()) {
            case R.id.calendar:
                dateLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.date_layout:
                dateLayout.setVisibility(View.GONE);
                break;
        }
    }

}
