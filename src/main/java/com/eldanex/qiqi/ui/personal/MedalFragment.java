/*
 * Lists the medals the logged-in user has received in a grid, shows the selected medal's image,
 * name, expiry and description, and lets the user wear a different medal. Loading starts in
 * onCreateView through loadMedalPage, which asks the shared RoomManager for one page and posts a
 * five-second timeout. Responses arrive on MedalListCallback, which merges new medals by mid into
 * hasRecieveMedals and keeps requesting pages while each one comes back full. Wearing goes through
 * wearMedal; its result arrives in onMedalRemoved, which moves the worn medal to index 0, the slot
 * the grid treats as the worn one. The callback is registered in onCreate and cleared in onDestroy
 * so the shared manager stops calling into a destroyed fragment.
 */
package com.eldanex.qiqi.ui.personal;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.MedalListAdapter;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.callback.IMedalListener;
import com.eldanex.qiqi.room.medal.MedalInfo;
import com.eldanex.qiqi.room.medal.RspBody;
import com.eldanex.qiqi.room.medal.RspUserMedalList;
import com.eldanex.qiqi.utils.PerfMonitor;

import java.util.ArrayList;
import java.util.List;

public class MedalFragment extends Fragment implements View.OnClickListener
{

    private GridView medalGrid;// 勋章列表
    private DisplayImageOptions imageOptions;// 图片的显示设置
    /**
     * Advanced by 5 after each full page and reset to 0 whenever loadMedalPage is asked for the
     * first page.
     */
    private int currentPosition = 0;// 查询勋章列表的偏移量  
    /**
     * Latest page from the server, replaced on every list response and only used as the source for
     * the merge into hasRecieveMedals.
     */
    private List<MedalInfo> receivedMedals;
    /**
     * Backing list of the grid adapter, created in onCreateView, so it is null until the first
     * view exists; index 0 is treated as the worn medal.
     */
    private ArrayList<MedalInfo> hasRecieveMedals;
    private TextView medalName;
    private TextView medalValid;
    private TextView medalInfo;
    private ImageView medalImage;
    private ImageLoader imageLoader;
    private Button wearButton;
    private Button wearButtonDisabled;
    /**
     * Bound to the looper of the thread that constructs the fragment; runs the load and wear
     * timeouts.
     */
    private Handler handler = new Handler();
    /**
     * Set by the first list response and read by the action-0 timeout to decide whether to show
     * the fail view.
     */
    private boolean listIsLoaded = false;
    /**
     * Cleared before each wear request and set on a successful result; the action-1 timeout toasts
     * a failure while it is still false.
     */
    private boolean wearIsSuccess = false;

    private String wearSuccess;// 佩戴勋章成功
    private String wearFail;// 佩戴勋章失败
    private String validTime;// 有效期
    private String validTimeForever;// 永久
    private String dateFormat;// 时间格式
    private String endTimeStr;// 什么时候到期
    private String dayStr;
    private String hourStr;
    private String minuteStr;
    private String secondStr;
    private String haveWearStr;// 已经佩戴
    private String choiceToast;// 选择勋章
    private MedalListAdapter hasRecieveListAdapter;
    private MedalListCallback callback;
    private RoomManager medalManager;
    private View loadingView;
    private View emptyView;
    private View failView;
    private View medalFragmentView;

    /**
     * Medal currently worn; wearMedal compares mids against it to refuse wearing the same medal
     * again.
     */
    private MedalInfo lastCheckedItemInfo;
    /**
     * Medal whose details are on screen; keeps its old value when showMedal gets an out-of-range
     * position.
     */
    private MedalInfo currentItemInfo;
    /**
     * Medal sent in the pending wear request, applied to the list when the result arrives.
     */
    private MedalInfo file;
    /**
     * Stays true while a received medal has no mid match in the list, meaning it should be added.
     */
    private boolean isSameData;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so list and wear responses reach this fragment.
        callback = new MedalListCallback();
        medalManager = RoomManager.getInstance();
        medalManager.setMedalCallBack(callback);

        // Loading placeholder while fetching, fail drawable for an empty URI or error, memory-only
        // cache, and RGB_565, which stores two bytes per pixel instead of four.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qiqi_medal_loading)
                .showImageForEmptyUri(R.drawable.qiqi_medal_loading_fail).showImageOnFail(R.drawable.qiqi_medal_loading_fail).cacheInMemory(true).cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View baseView = inflater.inflate(R.layout.qiqi_fragment_medal, null);
        medalImage = (ImageView) baseView.findViewById(R.id.current_medal_img);
        medalName = (TextView) baseView.findViewById(R.id.current_medal_name);
        medalValid = (TextView) baseView.findViewById(R.id.current_medal_valid);
        medalInfo = (TextView) baseView.findViewById(R.id.current_medal_info);
        medalGrid = (GridView) baseView.findViewById(R.id.medal_list);

        // 相应的视图
        loadingView = baseView.findViewById(R.id.qiqi_medal_view_loading);
        emptyView = baseView.findViewById(R.id.qiqi_medal_view_empty);
        failView = baseView.findViewById(R.id.qiqi_medal_view_fail);
        medalFragmentView = baseView.findViewById(R.id.medal_fragment_linearlayout);

        failView.setOnClickListener(this);
        // On the first creation hasRecieveMedals is still null here, which is why loadMedalPage
        // null-checks it before clearing.
        loadMedalPage(0);

        wearButton = (Button) baseView.findViewById(R.id.wear_medal_button);
        wearButtonDisabled = (Button) baseView.findViewById(R.id.wear_medal_button_disable);
        wearButton.setOnClickListener(this);

        hasRecieveMedals = new ArrayList<MedalInfo>();
        // The adapter holds this same list object, so later adds, swaps and clears appear after
        // notifyDataSetChanged.
        hasRecieveListAdapter = new MedalListAdapter(getActivity(), hasRecieveMedals);
        medalGrid.setAdapter(hasRecieveListAdapter);
        medalGrid.setScrollbarFadingEnabled(false);
        medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                showMedal(position);
                // Index 0 holds the worn medal, so it gets the disabled button; any other item can
                // be worn.
                if (position == 0)
                {
                    showWornState();
                }
                else
                {
                    showWearState();
                }
                // 设置选择高亮
                hasRecieveListAdapter.setSelectedPosition(position);
                hasRecieveListAdapter.notifyDataSetChanged();
            }
        });
        return baseView;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (isAdded())
        {
            // Text pieces used by formatExpiry, formatRemaining and the wear toasts; read only
            // while attached, since getString needs the host.
            wearSuccess = getString(R.string.qiqi_medal_wear_success);
            wearFail = getString(R.string.qiqi_medal_wear_fail);
            validTime = getString(R.string.qiqi_medal_expiry_date);
            validTimeForever = getString(R.string.qiqi_medal_expiry_date_forever);
            dateFormat = getString(R.string.qiqi_medal_data_format);
            endTimeStr = getString(R.string.qiqi_medal_deadline);
            dayStr = getString(R.string.qiqi_medal_time_day);
            hourStr = getString(R.string.qiqi_medal_time_hour);
            minuteStr = getString(R.string.qiqi_medal_time_minus);
            secondStr = getString(R.string.qiqi_medal_time_second);
            haveWearStr = getString(R.string.qiqi_medal_had_wear);
            choiceToast = getString(R.string.qiqi_medal_choice);

        }
    }

    private void loadMedalPage(int position)
    {
        // Requests one page at offset position for the logged-in user, switches to the loading
        // view and posts a five-second check (action 0) that shows the fail view if no list
        // response has ever arrived.
        long uid = NetworkUtils.parseLong(LoginState.getUserId());
        // 如果是第一页，那么清空之前的数据
        if (position == 0)
        {
            currentPosition = 0;
        }
        // Page 0 restarts the list, so old medals are dropped first.
        if (position == 0 && hasRecieveMedals != null)
        {
            hasRecieveMedals.clear();
        }
        PerfMonitor.setMonitorStartTime("MedalTime");
        medalManager.sendItemRequest(uid, position);
        // 显示加载中视图
        showLoadingState();
        // 设置查询超时的任务
        handler.postDelayed(new LoadTimeoutThread(0), 5000L);
    }

    /**
     * 显示勋章的详情
     */
    private void showMedal(int position)
    {
        // 设置Item勋章详细信息
        if (hasRecieveMedals != null && !hasRecieveMedals.isEmpty() && position < hasRecieveMedals.size())
        {
            // An empty list or out-of-range position leaves currentItemInfo unchanged, so the
            // previous medal stays shown; if it is still null nothing is displayed.
            currentItemInfo = hasRecieveMedals.get(position);
        }
        if (currentItemInfo != null)
        {
            imageLoader.displayImage(currentItemInfo.image, medalImage, imageOptions);
            String valid = formatExpiry(currentItemInfo.invalidTime.intValue(), currentItemInfo.endTime.intValue());
            medalName.setText(currentItemInfo.name);
            medalValid.setText(valid);
            medalInfo.setText(currentItemInfo.description);
        }
    }

    /**
     * Both zero means permanent; a positive invalidTime is a remaining duration in seconds and
     * wins over endTime; otherwise a positive endTime is an absolute time in epoch seconds;
     * anything else leaves only the label.
     */
    private String formatExpiry(int invalidTime, int endTime)
    {
        String valid;
        if (invalidTime == 0 && endTime == 0)
        {
            valid = validTime + validTimeForever;
        }
        else
        {
            if (invalidTime > 0)
            {
                valid = formatRemaining(0, invalidTime);
            }
            else
            {
                if (endTime > 0)
                {
                    valid = formatRemaining(1, endTime);
                }
                else
                {
                    valid = validTime;
                }
            }
        }
        return valid;
    }

    /**
     * Type 1 formats earlyTime as a date with the dateFormat pattern; any other type splits it
     * into days, hours, minutes and seconds, omitting zero units. Example: 90061 = 86400+3600+60+1
     * gives 1 day 1 hour 1 minute 1 second, while 7200 gives just 2 hours.
     */
    private String formatRemaining(int type, int earlyTime)
    {
        String valid;
        StringBuffer stringBuffer = new StringBuffer();
        // 格式化时长
        if (type == 1)
        {
            // Multiplying by 1000L widens to long before scaling, so the millisecond value cannot
            // overflow int.
            valid = endTimeStr + DateFormat.format(dateFormat, ((long) (earlyTime * 1000L))).toString();
        }
        else
        {
            // 换算成时长单位 
            int leftTime = earlyTime;
            // 86400 seconds per day; each remainder carries down to the next smaller unit.
            int dayCount = leftTime / 86400;
            leftTime = leftTime % 86400;
            if (dayCount != 0)
            {
                stringBuffer.append(dayCount).append(dayStr);
            }

            int hourCount = leftTime / 3600;
            leftTime = leftTime % 3600;
            if (hourCount != 0)
            {
                stringBuffer.append(hourCount).append(hourStr);
            }

            int minuteCount = leftTime / 60;
            leftTime = leftTime % 60;
            if (minuteCount != 0)
            {
                stringBuffer.append(minuteCount).append(minuteStr);
            }

            int secondCount = leftTime;
            if (secondCount != 0)
            {
                stringBuffer.append(secondCount).append(secondStr);
            }
            valid = validTime + stringBuffer;
        }
        return valid;
    }

    @Override
    public void onDestroyView()
    {
        // Empties the adapter list as the grid goes away; a recreated view starts empty and
        // reloads from page 0.
        hasRecieveMedals.clear();
        super.onDestroyView();
    }

    /**
     * Receives list responses in onMedalAdded and wear results in onMedalRemoved.
     */
    private class MedalListCallback extends IMedalListener.Stub
    {

        @Override
        public void onMedalAdded(RspBody rspBody)
        {
            // Set before the user check, so even a response for another user keeps the load
            // timeout from showing the fail view.
            listIsLoaded = true;
            RspUserMedalList rspUserMedalList = rspBody.userMedalList;
            if (rspUserMedalList != null
                    && rspUserMedalList.user_id.longValue() == NetworkUtils.parseLong(LoginState.getUserId()))
            {
                receivedMedals = rspUserMedalList.msg_medal_list;
                int listCount = rspUserMedalList.msg_medal_list.size();
                Logger2.info("MedalFragment", "Medal List total number is: " + rspUserMedalList.uint32_total);
                PerfMonitor.setMonitorEndTime("MedalTime");
                // The empty view is only for an empty first page; an empty later page leaves the
                // current list on screen.
                if (listCount == 0 && currentPosition == 0)
                {
                    showEmptyState();
                }
                else
                {
                    // 一页满额时继续加载下一页
                    if (listCount == 5)
                    {
                        currentPosition += listCount;
                        Logger2.info("MedalFragment", "listCount " + listCount + " currentPosition " + currentPosition);
                        loadMedalPage(currentPosition);
                    }
                    Logger2.info("MedalFragment", "GetMedalList list count: " + listCount);
                    // 刷新列表，避免重复
                    if (receivedMedals != null && !receivedMedals.isEmpty() && hasRecieveMedals != null)
                    {
                        // Adds only medals whose mid is not already listed, so repeated or
                        // overlapping pages do not create duplicates.
                        for (MedalInfo medalInfo : receivedMedals)
                        {
                            isSameData = true;
                            for (MedalInfo file : hasRecieveMedals)
                            {
                                if (medalInfo.mid.equals(file.mid))
                                {
                                    isSameData = false;
                                }
                            }
                            if (isSameData)
                            {
                                hasRecieveMedals.add(medalInfo);
                            }
                        }
                        if (hasRecieveMedals.size() > 0)
                        {
                            // After each merge the first item is taken as the worn medal and shown
                            // with the disabled button.
                            lastCheckedItemInfo = hasRecieveMedals.get(0);
                        }
                        showMedal(0);
                        showWornState();
                        hasRecieveListAdapter.notifyDataSetChanged();
                        // Shown after the merge, which also replaces the loading view that a
                        // next-page request may have just set.
                        if (loadingView != null && emptyView != null && failView != null && medalFragmentView != null)
                        {
                            showContentState();
                        }
                    }
                }
            }
        }

        /**
         * 佩戴勋章的结果，成功之后刷新界面
         * 
         * @param rspBody
         */
        @Override
        public void onMedalRemoved(RspBody rspBody)
        {
            // err_code 0 means the wear request succeeded.
            if (rspBody.userMedalWear.err_code.intValue() == 0)
            {
                wearIsSuccess = true;
                lastCheckedItemInfo = file;
                ToastUtils.show(getActivity(), wearSuccess, true);
                try
                {
                    // Moves the newly worn medal into slot 0 by swapping with whatever was there,
                    // e.g. wearing C in [A, B, C] gives [C, B, A] with index 0 selected; a medal
                    // not in the list is appended and selected at the end, and an empty list is
                    // left unchanged.
                    int position = hasRecieveMedals.indexOf(lastCheckedItemInfo);
                    if (hasRecieveMedals.size() > 0)
                    {
                        if (position > -1)
                        {
                            MedalInfo swapItem = hasRecieveMedals.get(0);
                            hasRecieveMedals.set(0, file);
                            hasRecieveMedals.set(position, swapItem);
                            hasRecieveListAdapter.setSelectedPosition(0);
                        }
                        else
                        {
                            hasRecieveMedals.add(file);
                            hasRecieveListAdapter.setSelectedPosition(hasRecieveMedals.size() - 1);
                        }
                        hasRecieveListAdapter.notifyDataSetChanged();
                        showWornState();
                    }

                }
                catch (ArrayIndexOutOfBoundsException e)
                {
                    // Fallback on an index error: append the medal and select the last slot.
                    hasRecieveMedals.add(file);
                    hasRecieveListAdapter.notifyDataSetChanged();
                    showWornState();
                    hasRecieveListAdapter.setSelectedPosition(hasRecieveMedals.size() - 1);
                }

            }
            else
            {
                ToastUtils.show(getActivity(), wearFail, true);
            }
        }
    }

    /**
     * Posted to the handler rather than started, so run executes on the handler's looper after the
     * delay; action 0 is the list-load check, action 1 the wear check.
     */
    private class LoadTimeoutThread extends Thread
    {
        int action = -1;

        public LoadTimeoutThread(int action)
        {
            this.action = action;
        }

        @Override
        public void run()
        {
            if (action == 0 && !listIsLoaded)
            {
                showFailState();
            }
            else
            {
                if (action == 1 && !wearIsSuccess)
                {
                    ToastUtils.show(getActivity(), wearFail, true);
                }
            }
        }
    };

    // 佩戴勋章
    private void wearMedal()
    {
        // Without a network only the unreachable toast is shown.
        if (NetworkUtils.isNetworkAvailable(getActivity()))
        {
            if (medalManager != null && currentItemInfo != null)
            {
                // Wearing the medal already worn only toasts, and clears every pending handler
                // task, load timeouts included.
                if (currentItemInfo.mid.equals(lastCheckedItemInfo.mid))
                {
                    ToastUtils.show(getActivity(), haveWearStr, true);
                    handler.removeCallbacksAndMessages(null);
                }
                else
                {
                    // file tells the result handler which medal to move to slot 0; the action-1
                    // timeout toasts failure if no success arrives within five seconds.
                    file = currentItemInfo;
                    wearIsSuccess = false;
                    medalManager.selectItem(currentItemInfo.mid.intValue());
                    handler.postDelayed(new LoadTimeoutThread(1), 5000L);
                }
            }
            else if (currentItemInfo == null)
            {
                // Nothing selected yet, so the user is asked to choose a medal.
                ToastUtils.show(getActivity(), choiceToast, true);
            }
        }
        else
        {
            ToastUtils.show(getActivity(), R.string.network_unreachable, true);
        }

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.qiqi_medal_view_fail:
            // Tapping the fail view retries from the first page.
            loadMedalPage(0);
            break;
        case R.id.wear_medal_button:
            wearMedal();
            break;
        default:
            break;
        }
    }
    
    private void showWornState(){
        // Worn state: the disabled button shows and the wear button turns invisible but keeps its
        // space.
        if (wearButton != null && wearButtonDisabled != null)
        {
            wearButtonDisabled.setVisibility(View.VISIBLE);
            wearButton.setVisibility(View.INVISIBLE);
        }
    }
    
    private void showWearState(){
        if (wearButton != null && wearButtonDisabled != null)
        {
            wearButtonDisabled.setVisibility(View.INVISIBLE);
            wearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The four show*State methods make exactly one of loading, empty, fail and content visible,
     * and do nothing until onCreateView has found all four views.
     */
    private void showLoadingState()
    {
        if (loadingView != null && emptyView != null && failView != null && medalFragmentView != null)
        {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            medalFragmentView.setVisibility(View.GONE);
        }

    }

    private void showEmptyState()
    {
        if (loadingView != null && emptyView != null && failView != null && medalFragmentView != null)
        {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            failView.setVisibility(View.GONE);
            medalFragmentView.setVisibility(View.GONE);
        }

    }

    private void showFailState()
    {
        if (loadingView != null && emptyView != null && failView != null && medalFragmentView != null)
        {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.VISIBLE);
            medalFragmentView.setVisibility(View.GONE);
        }

    }

    private void showContentState()
    {
        if (loadingView != null && emptyView != null && failView != null && medalFragmentView != null)
        {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            medalFragmentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Drops pending timeouts so they no longer touch views or toast after destruction.
        handler.removeCallbacksAndMessages(null);
        medalManager.setMedalCallBack(null);
    }
}
