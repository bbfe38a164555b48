/*
 * Shows a pull-to-refresh list of hot activities and lets the user enter an activity's room or
 * subscribe to it. onResume and pull-to-refresh ask HallRequest for the list. The answer comes
 * back through ActivityListCallback, registered with EventManager in onCreate and unregistered in
 * onDestroy, which copies it into activities and hands it to the adapter. Each row's button
 * depends on whether the user logged in with QQ and whether the activity has started, and
 * subscribe clicks go back through the same HallRequest. PerfMonitor times the list from resume to
 * the first loaded picture.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.modules.widget.GenericListAdapter;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.model.ActivityBean2;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.utils.PerfMonitor;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.eldanex.qiqi.widget.LoadingFramelayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ActivityTabFragment extends LifeControlFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Static, so one formatter is shared by every instance of this fragment; formatTimeRange uses
     * it.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("", Locale
            .getDefault());
    private GPullToRefreshListView listView;
    private LoadingFramelayout loadingLayout;

    private HallRequest presenter;
    private ActivityListCallback callback;

    /**
     * The fragment's own copy of the last list received; onResume only requests data while it is
     * empty.
     */
    private ArrayList<ActivityBean2> activities = new ArrayList<>();
    private DisplayImageOptions displayOptions;
    private HotActivityAdapter adapter;
    /**
     * True until the first row picture finishes loading, so the perf end time is recorded once per
     * fragment instance.
     */
    private boolean firstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so list and subscribe results reach the
        // fragment for its whole lifetime, including while it is not resumed.
        callback = new ActivityListCallback();
        EventManager.getInstance().getCallbacks().register(callback);

        // Pictures are cached on disk, show the default head while loading or on failure, and
        // decode as RGB_565, which uses two bytes per pixel instead of four.
        displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageOnLoading(R.drawable.qiqi_icon_default_head)
                .showImageOnFail(R.drawable.qiqi_icon_default_head)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        // The tag is the simple class name, and onDestroy cancels pending requests by that same
        // tag, so the two must stay equal.
        presenter = new HallRequest(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the ActionListTime measurement; the list's arrival marks it and the first loaded
        // picture ends it.
        PerfMonitor.setMonitorStartTime("ActionListTime");
        // Data already shown is kept when the fragment resumes, and pull-to-refresh is the way to
        // reload it. loadingLayout is set in createView, which runs before onResume.
        if (activities.size() == 0) {
            presenter.requestActSubList();
            loadingLayout.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels requests still pending under this class's tag before the callback is
        // unregistered.
        HallRequest.cancel(getClass().getSimpleName());

        EventManager.getInstance().getCallbacks().unregister(callback);
        callback = null;
    }

    @Override
    public View createView(LayoutInflater mInflater, ViewGroup container,
                           Bundle savedInstanceState) {
        Logger2.info("ActivityTabFragment", "onCreateCustomView");
        View contentView = View
                .inflate(getActivity(), R.layout.qiqi_fragment_activity, null);
        listView = (GPullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);

        // Only pulling down from the top triggers onRefresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        // Keyed by the full class name, so the last-refreshed time is kept per screen class.
        listView.setRefreshedTimeKey(getClass().getName());

        loadingLayout = (LoadingFramelayout) contentView.findViewById(R.id.loading_framelayout);
        loadingLayout.show();

        // The adapter is built once per fragment instance, so the login type is read only the
        // first time the view is created.
        if (adapter == null) {
            adapter = new HotActivityAdapter(getActivity());
            String openId = PrefsUtil.getString(QiQiApplication.getInstance2(), "QQUserInfo", "LoginType");
            // QQ mode is on only when the stored LoginType is exactly "QQ"; a missing or different
            // value gives non-QQ mode.
            if (!TextUtils.isEmpty(openId) && openId.equals("QQ")) {
                adapter.setQqLogin(true);
            } else {
                adapter.setQqLogin(false);
            }
            listView.setAdapter(adapter);
        }
        return contentView;
    }

    private String formatTimeRange(long startTime, long endTime) {
        String timeRange = "";
        // Any exception from formatting is logged and swallowed, so the row can still be bound.
        try {
            timeRange = String.format("", dateFormat.format(startTime), dateFormat
                    .format(endTime));
        } catch (Exception e) {
            Logger2.printStackTrace(e);
        }
        return timeRange;
    }

    /**
     * Binds ActivityBean2 rows with the view-holder pattern; qqLogin decides which actions the row
     * button offers.
     */
    private class HotActivityAdapter extends GenericListAdapter<ActivityBean2> {
        public boolean qqLogin;

        public HotActivityAdapter(Context context) {
            super(context);
        }

        public void setQqLogin(boolean qqLogin) {
            this.qqLogin = qqLogin;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActivityViewHolder holder;
            if (convertView == null) {
                holder = new ActivityViewHolder();
                convertView = View.inflate(context, R.layout.qiqi_adapter_hot_activity_item,
                        null);
                holder.picLayout = (RelativeLayout) convertView
                        .findViewById(R.id.hot_activity_pic_layout);
                holder.pic = (ImageView) convertView.findViewById(R.id.hot_activity_pic);
                holder.desc = (TextView) convertView.findViewById(R.id.hot_activity_desc);
                holder.title = (TextView) convertView
                        .findViewById(R.id.hot_activity_title);
                holder.room = (TextView) convertView.findViewById(R.id.hot_activity_room);
                holder.time = (TextView) convertView.findViewById(R.id.hot_activity_time);
                holder.submit = (Button) convertView.findViewById(R.id.hot_activity_submit);

                // Picture height is the screen width times 100 / 189 in integer math, multiplying
                // first to keep precision; a 1080 px wide screen gives 108000 / 189 = 571 px.
                int imgHeight = UiUtils.getScreenWidth() * 100 / 189;
                holder.picLayout.getLayoutParams().height = imgHeight;

                convertView.setTag(holder);
            } else {
                holder = (ActivityViewHolder) convertView.getTag();
            }

            // A position outside the list leaves the recycled view unbound.
            if (position < list.size() && position >= 0) {
                final ActivityBean2 item = list.get(position);
                String pic = item.getPic();
                // A recycled view that already shows this URL is not reloaded, which avoids a
                // flash of the placeholder.
                if (!pic.equals(holder.picUrl)) {
                    ImageLoader.getInstance().displayImage(pic, holder.pic,
                            displayOptions, new ImageLoadingListener() {

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    // Only the first completed picture in this fragment ends the
                                    // ActionListTime measurement.
                                    if (firstLoad) {
                                        firstLoad = false;
                                        PerfMonitor.setMonitorEndTime("ActionListTime");
                                    }

                                }

                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                }
                            });
                }
                // Stored after the check, so the next bind of this view can compare against it.
                holder.picUrl = pic;
                holder.desc.setText(item.desc);
                holder.title.setText(item.name);
                holder.room.setText(QiQiApplication.getInstance2().getString(R.string.qiqi_activity_room, item.roomId));
                holder.time.setText(QiQiApplication.getInstance2().getString(R.string.qiqi_activity_time, formatTimeRange(item.startTime, item.endTime)));
                //判断时间
                final boolean started = System.currentTimeMillis() > item.startTime;
                // With QQ login, a started activity offers entering the room; one that has not
                // started toggles between subscribe and cancel by its current state.
                if (qqLogin) {
                    if (started) {
                        holder.submit.setText(QiQiApplication.getInstance2().getString(R.string.qiqi_entry_room));
                    } else {
                        if (item.isSubscribed()) {
                            holder.submit.setText(QiQiApplication.getInstance2().getString(R.string.qiqi_subscription_cancel));
                        } else {
                            holder.submit.setText(QiQiApplication.getInstance2().getString(R.string.qiqi_subscription_activity));
                        }
                    }
                } else {
                    // Without QQ login the button appears only for started activities, and then
                    // only to enter the room.
                    if (started) {
                        holder.submit.setText(QiQiApplication.getInstance2().getString(R.string.qiqi_entry_room));
                        holder.submit.setVisibility(View.VISIBLE);
                    } else {
                        holder.submit.setVisibility(View.GONE);
                    }
                }
                holder.submit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without network the click only shows a toast; nothing is logged or sent.
                        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                            ToastUtils.showToast(getActivity(),
                                    R.string.network_unreachable, true);
                        } else {
                            if (started) {
                                LogAgent.getInstance().onClick(v, getActivity().toString(), 1, "qiLiveRoomEnterRoom", 1, 1);
                                // Only the room id is passed; the other arguments are left empty.
                                UiUtils.enterRoom(getActivity(),
                                        String.valueOf(item.roomId), "", "", "",
                                        "", "", "", "");
                            } else {

                                // The button text and item.subscribe change at once, before the
                                // server answers. The code sets 2 after a cancel and 1 after a
                                // subscribe, and the result toast comes later through
                                // ActivityListCallback.
                                if (item.isSubscribed()) {
                                    ((Button) v).setText(QiQiApplication.getInstance2().getString(R.string.qiqi_subscription_activity));
                                    LogAgent.getInstance().onClick(v, getActivity().toString(), 1, QiQiApplication.getInstance2().getString(R.string.qiqi_subscription_cancel), 3, 1);
                                    presenter.delActSub(item.id);
                                    item.subscribe = 2;
                                } else {
                                    ((Button) v).setText(QiQiApplication.getInstance2().getString(R.string.qiqi_subscription_cancel));
                                    presenter.addActSub(item.id);
                                    item.subscribe = 1;
                                    LogAgent.getInstance().onClick(v, getActivity().toString(), 1, "qiLiveRoomTakeActive", 3, 1);
                                }
                            }
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * picUrl holds the URL last requested for this view and is used to skip reloading the same
     * picture.
     */
    private class ActivityViewHolder {
        RelativeLayout picLayout;
        ImageView pic;
        TextView desc;
        TextView title;
        TextView room;
        TextView time;
        Button submit;
        String picUrl;
    }

    /**
     * Receives HallRequest results for the fragment and updates the list, the loading view and the
     * refresh state.
     */
    private class ActivityListCallback extends HomeCallback.HomeCallbackStub {
        @Override
        public void onGetHotActivityListFinish(
                ArrayList<ActivityBean2> activities) {
            Logger2.info("ActivityTabFragment", "onGetHotActivityListFinish");
            PerfMonitor.markMonitorTime("ActionListTime");
            // The received items are copied into the fragment's own list rather than keeping the
            // caller's list.
            ActivityTabFragment.this.activities.clear();
            ActivityTabFragment.this.activities.addAll(activities);
            adapter.setList(ActivityTabFragment.this.activities);
            loadingLayout.hide();
            // true marks the refresh as successful; the fail path passes false.
            listView.finishRefreshDelayed(true, true);
        }

        @Override
        public void onGetHotActivityListFail(int errorCode, String error) {
            Logger2.info("ActivityTabFragment", "onGetHotActivityListFail");
            ToastUtils.showToast(getActivity(), error, true);
            loadingLayout.hide();
            listView.finishRefreshDelayed(false, true);
        }

        @Override
        public void onSubHotActivityFinish() {
            ToastUtils.showToast(getActivity(),
                    R.string.qiqi_subscription_activity_success, true);
        }

        @Override
        public void onSubHotActivityFail(int errorCode, String error) {
            //这两个错误码显示服务器返回的提示
            if (errorCode == 90002 || errorCode == 90003) {
                ToastUtils.showToast(getActivity(), error, true);
            } else {
                ToastUtils.showToast(getActivity(), R.string.qiqi_subscription_activity_fail, true);
            }
        }

        @Override
        public void onDelSubHotActivityFinish() {
            ToastUtils.showToast(getActivity(),
                    R.string.qiqi_cancel_subscription_success, true);
        }

        @Override
        public void onDelSubHotActivityFail(int errorCode, String error) {
            // Cancel failures with any other code show nothing.
            if (errorCode == 90002 || errorCode == 90003) {
                ToastUtils.showToast(getActivity(), error, true);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the same request as onResume; the result arrives through ActivityListCallback,
        // which ends the refresh.
        presenter.requestActSubList();
    }

}
